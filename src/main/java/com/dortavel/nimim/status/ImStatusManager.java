package com.dortavel.nimim.status;

import android.content.Context;

import com.dortavel.nimim.login.ImAccountManager;

/**
 * Keeps the IM login and connection state in the "dk_status" preferences that ImLoginService also
 * writes (key_status: 1 logged in, 0 logged out, -1 login failed).
 */
public class ImStatusManager {

    public static void onLogin() {
        prefs().edit().putInt("key_status", 1).apply();
    }

    public static void onLogout() {
        prefs().edit().putInt("key_status", 0).apply();
    }

    public static void setConnected(boolean connected) {
        prefs().edit().putBoolean("key_connected", connected).apply();
    }

    private static android.content.SharedPreferences prefs() {
        return ImAccountManager.getInstance().getContext().getSharedPreferences("dk_status", Context.MODE_PRIVATE);
    }
}
