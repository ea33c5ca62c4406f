package com.dortavel.nimim.common.util.span.rule;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.dortavel.nimim.common.widget.emoji.EmojiUtils;

/**
 * Face tags that no earlier rule marked, as images at their own size.
 */
public class EmojiTextRule implements TextRule {
    @Override
    public void apply(Context context, SpannableStringBuilder text) {
        EmojiUtils.addEmojiSpans(context, text, 0, 1.0f, 0);
    }
}
