/*
 * Builds a string from items with a fixed separator; instances are immutable, so skipNulls returns
 * a new joiner and leaves this one unchanged.
 */
package com.dortavel.common.util.text;

import java.util.Arrays;

/** Joins items with a separator: Joiner.on(',').skipNulls().join(list). */
public class Joiner {

    private final String separator;
    private final boolean skipNulls;

    private Joiner(String separator, boolean skipNulls) {
        this.separator = separator;
        this.skipNulls = skipNulls;
    }

    public static Joiner on(char separator) {
        return new Joiner(String.valueOf(separator), false);
    }

    public static Joiner on(String separator) {
        return new Joiner(separator, false);
    }

    /** A joiner that leaves null items out (the plain one writes them as "null"). */
    public Joiner skipNulls() {
        return new Joiner(separator, true);
    }

    public String join(Iterable<?> items) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // A null Iterable or array gives "".
        if (items != null) {
            for (Object o : items) {
                if (o == null && skipNulls) continue;
                // The first flag puts the separator only between kept items: with ',' and
                // skipNulls, ["a", null, "b"] gives "a,b"; without skipNulls it gives "a,null,b".
                if (!first) sb.append(separator);
                sb.append(o);
                first = false;
            }
        }
        return sb.toString();
    }

    public String join(Object[] items) {
        return join(items == null ? null : Arrays.asList(items));
    }
}
