/*
 * Saves and restores a Weibo OAuth token in a private SharedPreferences file, one key per token
 * field. writeAccessToken and readAccessToken use the same key names, so a token written by one is
 * read back by the other.
 */
package com.dortavel.decoration.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存 / 读取新浪微博授权（SharedPreferences）
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token makes the write a silent no-op.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putString("refresh_token", token.getRefreshToken());
		editor.putLong("expires_in", token.getExpiresTime());
		// commit() writes to disk synchronously before returning.
		editor.commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		if (context == null) {
			// Only a null context gives null. Otherwise a token object is always returned, filled
			// with defaults for any field never saved.
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		token.setRefreshToken(pref.getString("refresh_token", ""));
		// 0 when no token was saved.
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
	}
}
