/*
 * Runs as one step in a span interceptor chain. It scans the chain's text for mention tokens and
 * renders each one as a bitmap of a TextView. It lays that bitmap over the token's characters as
 * an ImageSpan, then hands the same text to the next step through proceed. The underlying
 * characters stay in the text, so code that parses tokens still sees them.
 */
package com.dortavel.decoration.circle.richtext;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.dortavel.common.util.BitmapUtils;
import com.dortavel.decoration.R;
import com.dortavel.nimim.common.util.span.SpanInterceptor;
import com.dortavel.nimim.common.util.span.formatter.BaseSpanFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces every [at:id,name] token with an image span showing "@name".
 */
public class EmojiMentionFormatter extends BaseSpanFormatter {

    /**
     * Case-insensitive, so "[AT:1,x]" also matches. The name part is lazy and ends at the first
     * "]".
     */
    private static final Pattern PATTERN = Pattern.compile("(\\[at:\\d+,.*?\\])", Pattern.CASE_INSENSITIVE);

    @Override
    public SpannableStringBuilder intercept(SpanInterceptor.Chain target) throws Exception {
        String text = target.text().toString();
        Matcher matcher = PATTERN.matcher(text);
        while (matcher.find()) {
            String token = matcher.group();
            // Keeps what lies between the first comma and the closing bracket. For example,
            // "[at:42,Ann]" becomes "@Ann".
            token = "@" + token.substring(token.indexOf(",") + 1, token.length() - 1);
            TextView tv = new TextView(target.context());
            tv.setTextColor(target.context().getResources().getColor(R.color.color_15));
            tv.setTextSize(18);
            tv.setText(token);
            Bitmap bitmap = BitmapUtils.viewToBitmap(tv);
            ImageSpan span = new ImageSpan(target.context(), bitmap);
            // Spans are set on target.text() itself. The offsets found in its string copy stay
            // valid because no characters are inserted or removed.
            target.text().setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return target.proceed(target.text());
    }
}
