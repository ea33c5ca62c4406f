/*
 * Keeps one on/off patch switch in a private preferences file, through a single shared instance.
 */
package com.dortavel.decoration.tinker.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether hot-fix patches may be applied, kept across launches.
 */
public class UpgradeSetting {
    private static UpgradeSetting instance;
    private final SharedPreferences prefs;

    private UpgradeSetting(Context context) {
        prefs = context.getSharedPreferences("tinker_upgrade", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that only one instance is ever created. It keeps the application context, so
     * the first caller's activity is not held.
     */
    public static synchronized UpgradeSetting getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new UpgradeSetting(app != null ? app : context);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        // apply() writes asynchronously; later isEnabled calls already see the new value.
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    public boolean isEnabled() {
        // Off when never set.
        return prefs.getBoolean("enabled", false);
    }
}
