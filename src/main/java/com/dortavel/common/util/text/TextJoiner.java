package com.dortavel.common.util.text;

/** {@link Joiner} under the name some callers use. */
public class TextJoiner {

    public static Joiner on(char separator) {
        return Joiner.on(separator);
    }

    public static Joiner on(String separator) {
        return Joiner.on(separator);
    }
}
