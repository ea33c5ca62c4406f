/*
 * URL-encodes text for query strings with java.net.URLEncoder, in UTF-8 or a named charset, and
 * turns null into an empty string.
 */
package com.dortavel.common.util.encode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {

    /** URL-encodes as UTF-8; null gives "". */
    public static String encode(String s) {
        return encode(s, "UTF-8");
    }

    public static String encode(String s, String charset) {
        if (s == null) return "";
        try {
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked IllegalArgumentException that carries
            // the name.
            throw new IllegalArgumentException(charset, e);
        }
    }
}
