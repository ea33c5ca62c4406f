/*
 * Hashes text to a lowercase hexadecimal MD5 string.
 */
package com.dortavel.decoration.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 32 位小写十六进制 MD5（UTF-8）
	 */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte non-negative, so it prints as exactly two hex
				// digits. For example, -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
