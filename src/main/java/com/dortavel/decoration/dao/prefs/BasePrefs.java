/*
 * Base for typed wrappers over one private SharedPreferences file named by each subclass; all
 * reads and writes go through putValue and getValue, which pick the storage call from the value's
 * runtime type.
 */
package com.dortavel.decoration.dao.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePrefs {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * Runs getPreferencesName before the subclass constructor body, so that method must not read
     * subclass fields; one editor is kept for every write.
     */
    @SuppressLint("CommitPrefEdits")
    public BasePrefs(Context context) {
        preferences = this.getPreferences(context);
        editor = preferences.edit();
    }


    protected abstract String getPreferencesName(Context context);


    /*
    * 通用数据存储 *
    * 通用在指定数据库存数据{数据库需覆写getPreferencesName方法}
    * */
    public void putValue(String key, Object object) {
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // apply() writes to disk asynchronously; each call saves at once in memory.
        editor.apply();
    }


    /**
     * The default's type picks the getter: a default of 1 boxes to Integer and is read with
     * getInt.
     */
    public <T> T getValue(String key, T object) {
        if (object instanceof String)
            return (T) preferences.getString(key, (String) object);
        else if (object instanceof Integer) {
            return (T) Integer.valueOf(preferences.getInt(key, (Integer) object));
        } else if (object instanceof Boolean) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) object));
        } else if (object instanceof Float) {
            return (T) Float.valueOf(preferences.getFloat(key, (Float) object));
        } else if (object instanceof Long) {
            return (T) Long.valueOf(preferences.getLong(key, (Long) object));
        } else {
            // Other default types are ignored; a stored string or null is returned.
            return (T) this.preferences.getString(key, null);
        }
    }

    protected SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE);
    }
}
