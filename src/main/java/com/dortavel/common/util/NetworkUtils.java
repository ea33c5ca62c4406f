/*
 * Reads the active network through ConnectivityManager and reports whether it is connected and of
 * which kind, mapping mobile subtypes to the 2G/3G/4G codes. checkNetwork and the error methods
 * show a short toast when there is no connection. Several methods are other names for the same
 * call.
 */
package com.dortavel.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * Network state. Types: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 other connection.
 */
public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_OTHER = 5;

    /**
     * A null context or missing service gives null, which both callers treat as no connection.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** True with a connection; without one the user is told so and false comes back. */
    public static boolean checkNetwork(Context context) {
        if (isNetworkAvailable(context)) return true;
        showNetworkError(context);
        return false;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // The network must be connected, not just present, so an active network that is still
        // connecting counts as TYPE_NONE.
        if (info == null || !info.isConnected()) return TYPE_NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return TYPE_WIFI;
        // Any type that is neither Wi-Fi nor mobile, such as Ethernet, is TYPE_OTHER without
        // looking at subtypes.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return TYPE_OTHER;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            // Every subtype not listed above, including UMTS, HSPA and unknown, is counted as 3G.
            default:
                return TYPE_3G;
        }
    }

    public static void showNetworkError(Context context) {
        // A null context shows nothing.
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showNetError(Context context) {
        showNetworkError(context);
    }

    public static void handleError(Context context) {
        showNetworkError(context);
    }
}
