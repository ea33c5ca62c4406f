package com.dortavel.common.util;

import android.content.Context;

/** The calls of {@link NetworkUtils} under the name some callers use. */
public class NetworkUtil extends NetworkUtils {

    /** Same values as {@link NetworkUtils#getNetworkType(Context)}. */
    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }
}
