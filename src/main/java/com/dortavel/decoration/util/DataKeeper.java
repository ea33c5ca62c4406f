/*
 * Wraps one private SharedPreferences file per name with typed get and put calls.
 */
package com.dortavel.decoration.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储：每个名字一个 SharedPreferences 文件
 */
public class DataKeeper {

	private SharedPreferences sp;

	public DataKeeper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Reading a key that was stored with a different type makes SharedPreferences throw
	 * ClassCastException.
	 */
	public String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean get(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void put(String key, String value) {
		// commit writes synchronously on the calling thread. Each put or remove is a separate
		// edit, so saving several values means several writes.
		sp.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}
}
