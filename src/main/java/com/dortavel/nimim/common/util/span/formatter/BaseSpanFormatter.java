package com.dortavel.nimim.common.util.span.formatter;

import com.dortavel.nimim.common.util.span.SpanInterceptor;

/**
 * A formatter of the EmojiTextParser chain.
 */
public abstract class BaseSpanFormatter implements SpanInterceptor {
}
