package com.dortavel.nimim.common.util.span.rule;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Marks up the parsed text after the formatters ran.
 */
public interface TextRule {
    void apply(Context context, SpannableStringBuilder text);
}
