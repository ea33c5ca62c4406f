package com.dortavel.nimim.common.util.span.rule;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.dortavel.nimim.common.widget.emoji.EmojiUtils;

/**
 * Face tags as images at the given scale of their size; a style other than NORMAL is put on the
 * whole text.
 */
public class ScaledTextRule implements TextRule {
    private final float scale;
    private final int style;

    public ScaledTextRule(float scale) {
        this(scale, Typeface.NORMAL);
    }

    public ScaledTextRule(float scale, int style) {
        this.scale = scale;
        this.style = style;
    }

    @Override
    public void apply(Context context, SpannableStringBuilder text) {
        EmojiUtils.addEmojiSpans(context, text, 0, scale, 0);
        if (style != Typeface.NORMAL) {
            text.setSpan(new StyleSpan(style), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
