/*
 * Text utilities: a two-item dialog that copies a string to the clipboard, and in-place coloring
 * of a keyword inside a TextView.
 */
package com.dortavel.decoration.utils;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dortavel.common.widget.ListDialog;
import com.dortavel.decoration.R;

public class TextHelper {
    /**
     * 长按获取并填入复制内容
     *
     * @param copyText 复制的内容
     */
    public static void showCopyDialog(final Activity activity, final String copyText) {
        // Index 0 is copy and index 1 is cancel; onItemClick below relies on this order.
        String[] items = new String[]{"复制", "取消"};
        final ListDialog dialog = new ListDialog(activity, items, R.style.notitle_dialog);
        dialog.setOnItemClickListener(new ListDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int which) {
                switch (which) {
                    case 0:
                        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // String.valueOf turns a null copyText into the text "null" instead of
                        // throwing.
                        clip.setText(String.valueOf(copyText)); // 复制
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 高亮显示文字
     *
     * @param context   上下文
     * @param textView  显示控件
     * @param hightLine 搜索关键字
     */
    public static void highlightText(Context context, TextView textView, String hightLine) {
        if (textView == null || TextUtils.isEmpty(hightLine))
            return;

        // The view's text is trimmed before searching, and the trimmed text is what is written
        // back at the end, so leading and trailing whitespace is dropped even when nothing
        // matches.
        String text = textView.getText().toString().trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        int start;
        int strtPosition = 0;
        int color = context.getApplicationContext().getResources().getColor(R.color.color_1);
        // The search is case-sensitive and finds non-overlapping matches. Example: text "aaa" with
        // key "aa" gets one span over 0 to 2, and the next search starts at 2 and finds nothing.
        while ((start = text.indexOf(hightLine, strtPosition)) > -1) {
            int end = start + hightLine.length();
            // each occurrence needs its own span instance
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strtPosition = end;
        }
        textView.setText(builder);
    }

}
