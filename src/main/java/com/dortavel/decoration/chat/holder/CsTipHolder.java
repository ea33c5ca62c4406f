/*
 * Shows a tip line with no avatar. Each "[...,text]" marker is replaced by its text and painted in
 * the attachment's color, and a tap opens a customer-service chat. bindContent stores the
 * TipAttachment in a field that the click listener reads later, so a click acts on whichever
 * message was bound last. The static helpers parse markers and colors and need no instance.
 */
package com.dortavel.decoration.chat.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dortavel.common.utils.Logger2;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.message.TipAttachment;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.nimim.chat.message.BaseMessageItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CsTipHolder extends BaseMessageItem {
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_message_tip_cs;
    }

    @Override
    protected void findViews() {
        titleText = (TextView) findView(R.id.tv_demand_title);
    }

    @Override
    protected void bindContent() {
        attachment = (TipAttachment) message.getAttachment();
        SpannableStringBuilder builder = buildColoredText(
                attachment.getTip(),
                attachment.getColor());
        titleText.setText(builder);
        titleText.setOnClickListener(linkClickListener);
    }

    @Override
    protected boolean isAvatarHidden() {
        return true;
    }

    /**
     * Written by bindContent and read by linkClickListener at click time; while it is still null,
     * clicks do nothing.
     */
    private TipAttachment attachment;
    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (attachment != null) {
                // Navigation happens only when the tip holds at least one bracket marker and the
                // attachment carries a non-empty id; the match itself is not used beyond that
                // check.
                Pattern p = Pattern.compile("(\\[.*?\\])");
                Matcher m = p.matcher(attachment.getTip());
                boolean result = m.find();
                if (result) {
                    String neteaseId = attachment.getNeteaseId();
                    if (!TextUtils.isEmpty(neteaseId)) {
                        Navigator.openCustomerServiceChat(context, neteaseId, attachment.getAccount());
                    }
                }
            }
        }
    };

    /**
     * Returns the text between the first comma and the first closing bracket, so "[a,Help]" gives
     * index 3 to 7, which is "Help".
     */
    public static String extractDisplayText(String markedText) {
        return markedText.substring(markedText.indexOf(",") + 1, markedText.indexOf("]"));
    }

    /**
     * Replaces each "[...,text]" marker with its text and colors it.
     */
    public static SpannableStringBuilder buildColoredText(String text, String color) {
        SpannableStringBuilder partialColor = new SpannableStringBuilder(text);
        try {
            // org counts the characters removed so far, because match positions refer to the
            // original text while the replacements shrink the builder.
            int org = 0;
            Pattern p = Pattern.compile("(\\[.*?\\])");
            Matcher m = p.matcher(text);
            // Example: in "Tap [a,Help] now" the marker spans 4 to 12. It becomes "Help" at 4 to
            // 8, and org grows by 8 minus 4, which is 4, so a later marker at original position 20
            // is edited at 16.
            while (m.find()) {
                int start = m.start() - org;
                int end = m.end() - org;
                String displayText = extractDisplayText(m.group(1));
                partialColor.replace(start, end, displayText);
                org += end - start - displayText.length();
                partialColor.setSpan(new ForegroundColorSpan(parseColorOrDefault(color)),
                        start, start + displayText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Logger2.e("ChatAdapter_deURL", e.getMessage() + e.getStackTrace());
        }

        return partialColor;
    }

    /**
     * Falls back to red when the string is null or is not a color that Color.parseColor accepts.
     */
    public static int parseColorOrDefault(String strColor) {
        int color = Color.RED;
        try {
            color = Color.parseColor(strColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }
}
