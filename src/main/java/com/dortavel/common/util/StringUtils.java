package com.dortavel.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for a non-empty run of the digits 0-9. */
    public static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') return false;
        }
        return true;
    }

    /** Length in display units: a character outside ASCII counts 2, an ASCII one 1. */
    public static int getCharLength(String s) {
        if (s == null) return 0;
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** Escapes text put inside a [tag=...] attribute: &, <, >, ", [ and ] become entities. */
    public static String escape(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '[': sb.append("&#91;"); break;
                case ']': sb.append("&#93;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A name inside "[at:account,name,number]" may hold no ',', '[' or ']': they become full-width. */
    public static String escapeAtName(String name) {
        if (name == null) return "";
        return name.replace(',', '，').replace('[', '［').replace(']', '］');
    }

    /** Text to send: line ends made "\n" and blanks around the whole trimmed. */
    public static String formatSendText(String text) {
        if (text == null) return "";
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }
}
