/*
 * Marks each web address that Patterns.WEB_URL finds in the text with a LinkSpan over the matched
 * range.
 */
package com.dortavel.nimim.common.util.span.rule;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.util.Patterns;

import com.dortavel.nimim.common.util.LinkSpan;

import java.util.regex.Matcher;

/**
 * Web addresses as clickable links.
 */
public class LinkTextRule implements TextRule {
    @Override
    public void apply(Context context, SpannableStringBuilder text) {
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // Spans leave the characters unchanged, so the matcher's positions stay valid during
            // the loop.
            text.setSpan(new LinkSpan(context, url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
