/*
 * Adds to ToastUtil a shortcut that forwards network-error notices to
 * NetworkUtils.showNetworkError.
 */
package com.dortavel.common.util;

import android.content.Context;

public class ToastUtils extends ToastUtil {

    public static void showNetworkError(Context context) {
        NetworkUtils.showNetworkError(context);
    }
}
