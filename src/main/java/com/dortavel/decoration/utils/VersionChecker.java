package com.dortavel.decoration.utils;

import android.content.Context;

import com.dortavel.decoration.service.ServiceLauncher;

/**
 * Asks the server again for the current token, whose answer says whether this version is
 * outdated; if it is, the home screen opens the upgrade prompt.
 */
public final class VersionChecker {

    public static void check(Context context) {
        ServiceLauncher.launchTokenTask(context);
    }

    private VersionChecker() {
    }
}
