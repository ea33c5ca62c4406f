/*
 * Encrypts and decrypts strings with DES so a value can be stored as Base64 text and read back
 * with the same key.
 */
package com.dortavel.decoration.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 本地保存的登录密码的 DES 加解密（ECB/PKCS5，结果 Base64）
 */
public class DES {

	/** 本机保存密码用的密钥（8 字节） */
	public static final String DES_KEY = "dtvl.acc";

	public static String encrypt(String text, String key) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String text, String key) throws Exception {
		// Input must be the Base64 output of encrypt made with the same key; otherwise Base64
		// decoding or the padding check throws.
		byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(out, "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws when there are
		// fewer than 8.
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return c;
	}
}
