/*
 * Runs text through two stages: a chain of BaseSpanFormatter interceptors, then TextRule objects
 * applied in turn. The Builder collects both lists, and build copies them, so later changes to the
 * builder don't reach a parser that is already built. parse wraps the text in a
 * SpannableStringBuilder that the chain passes along and the rules then mark up in place.
 */
package com.dortavel.nimim.common.util.span;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.dortavel.nimim.common.util.span.formatter.BaseSpanFormatter;
import com.dortavel.nimim.common.util.span.rule.TextRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns text into spans: first the formatters as a chain, in the order added, then the rules.
 */
public class EmojiTextParser {
    private final Context context;
    private final List<BaseSpanFormatter> formatters;
    private final List<TextRule> rules;

    private EmojiTextParser(Builder builder) {
        context = builder.context;
        formatters = new ArrayList<>(builder.formatters);
        rules = new ArrayList<>(builder.rules);
    }

    public SpannableStringBuilder parse(String text) {
        // Null text is treated as empty.
        SpannableStringBuilder result = new SpannableStringBuilder(text == null ? "" : text);
        try {
            // A formatter that throws is only logged. The rules still run on result, which is then
            // the starting builder, including any changes the formatters made to it before the
            // throw.
            result = new RealChain(0, result).proceed(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (TextRule rule : rules) {
            rule.apply(context, result);
        }
        return result;
    }

    /**
     * An inner class, so it can read the parser's formatters and context; each link holds the
     * position of the next formatter to call.
     */
    private class RealChain implements SpanInterceptor.Chain {
        private final int index;
        private final SpannableStringBuilder text;

        RealChain(int index, SpannableStringBuilder text) {
            this.index = index;
            this.text = text;
        }

        @Override
        public Context context() {
            return context;
        }

        @Override
        public SpannableStringBuilder text() {
            return text;
        }

        /**
         * Hands the text to the formatter at index, together with a link at index + 1. With
         * formatters A and B, RealChain(0) calls A, A's proceed calls B, and B's proceed returns
         * the text. A formatter that never calls proceed ends the chain there.
         */
        @Override
        public SpannableStringBuilder proceed(SpannableStringBuilder text) throws Exception {
            if (index >= formatters.size()) {
                return text;
            }
            return formatters.get(index).intercept(new RealChain(index + 1, text));
        }
    }

    public static class Builder {
        private final Context context;
        private final List<BaseSpanFormatter> formatters = new ArrayList<>();
        private final List<TextRule> rules = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addRule(TextRule rule) {
            rules.add(rule);
            return this;
        }

        public Builder addFormatter(BaseSpanFormatter formatter) {
            formatters.add(formatter);
            return this;
        }

        /**
         * Replaces the formatters by this one.
         */
        public Builder setFormatter(BaseSpanFormatter formatter) {
            // Clearing first leaves only this formatter in the chain.
            formatters.clear();
            formatters.add(formatter);
            return this;
        }

        public EmojiTextParser build() {
            return new EmojiTextParser(this);
        }
    }
}
