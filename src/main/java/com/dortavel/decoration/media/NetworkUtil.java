/*
 * Static network checks that delegate to the common NetworkUtils: connectivity as reported, Wi-Fi
 * when the type code is 1, mobile when it is 2 or 3.
 */
package com.dortavel.decoration.media;

import android.content.Context;

import com.dortavel.common.utils.NetworkUtils;

public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isWifi(Context context) {
        int state = NetworkUtils.getNetworkType(context);
        return state == 1;
    }

    public static boolean isMobile(Context context) {
        int state = NetworkUtils.getNetworkType(context);
        return state == 2 || state == 3;
    }

}
