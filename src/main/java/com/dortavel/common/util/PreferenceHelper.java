/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with string and int
 * getters and setters.
 */
package com.dortavel.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept in one named SharedPreferences file. */
public class PreferenceHelper {

    private final SharedPreferences prefs;

    public PreferenceHelper(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value but no write error is reported.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
