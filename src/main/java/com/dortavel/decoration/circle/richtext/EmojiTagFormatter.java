/*
 * Acts as a span interceptor step that draws tag entries as chip images. The constructor's flag
 * picks the checked or normal background and text colour for every chip. Each matched name goes on
 * an inflated TextView, which is turned into a bitmap and laid over the entry as an ImageSpan. The
 * text then moves on through proceed.
 */
package com.dortavel.decoration.circle.richtext;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dortavel.common.util.BitmapUtils;
import com.dortavel.decoration.R;
import com.dortavel.nimim.common.util.span.SpanInterceptor;
import com.dortavel.nimim.common.util.span.formatter.BaseSpanFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces every "id|name" tag entry with an image span of a styled tag view.
 */
public class EmojiTagFormatter extends BaseSpanFormatter {

    /**
     * Group 1 is the name up to the next comma, and the optional comma belongs to the match. For
     * example, "3|oak,5|pine" yields spans over "3|oak," and "5|pine" that show "oak" and "pine".
     */
    private static final Pattern PATTERN = Pattern.compile("\\d+\\|([^,]+)[,]?");
    private boolean isChecked;

    /**
     * isChecked is fixed for the life of the instance, and each intercept call loads its drawable
     * and colour from it.
     */
    public EmojiTagFormatter(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public SpannableStringBuilder intercept(SpanInterceptor.Chain target) throws Exception {
        Resources resources = target.context().getResources();
        // The same Drawable instance becomes the background of every tag view built in the loop
        // below.
        Drawable bg = resources.getDrawable(isChecked ? R.drawable.bg_tag_checked : R.drawable.bg_tag_normal);
        int fg = resources.getColor(isChecked ? R.color.color_7 : R.color.color_19);
        String text = target.text().toString();
        Matcher matcher = PATTERN.matcher(text);
        while (matcher.find()) {
            String token = matcher.group(1);
            TextView tv = (TextView) View.inflate(target.context(), R.layout.view_sel_tag, null);
            tv.setText(token);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(fg);
            // setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tv.setBackground(bg);
            } else {
                tv.setBackgroundDrawable(bg);
            }
            Bitmap bitmap = BitmapUtils.viewToBitmap(tv);
            ImageSpan span = new ImageSpan(target.context(), bitmap);
            // Each span covers the whole match, including the id and any comma, so only the chip
            // image shows for that entry.
            target.text().setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return target.proceed(target.text());
    }
}
