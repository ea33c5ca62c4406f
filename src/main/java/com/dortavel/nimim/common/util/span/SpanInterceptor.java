package com.dortavel.nimim.common.util.span;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * One step of the EmojiTextParser chain: it marks up chain.text() and hands it on with
 * chain.proceed.
 */
public interface SpanInterceptor {
    SpannableStringBuilder intercept(Chain chain) throws Exception;

    interface Chain {
        Context context();

        SpannableStringBuilder text();

        SpannableStringBuilder proceed(SpannableStringBuilder text) throws Exception;
    }
}
