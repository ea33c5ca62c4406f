package com.dortavel.common.util.crypto;

import com.dortavel.common.util.encrypt.Md5Util;

public class CryptoUtils {

    /** The form a secret is sent in: lower-case hex MD5 of key + text (key may be ""). */
    public static String encrypt(String text, String key) {
        return Md5Util.md5((key == null ? "" : key) + (text == null ? "" : text));
    }
}
