package com.dortavel.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions through {@link PermissionActivity}. The answer comes back to the
 * caller's onActivityResult(requestCode, RESULT_OK, data), where data's bundle "data" holds
 * "permission" (the String[] asked) and "result" (a {@link PermissionResult}).
 */
public class PermissionRequester {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (!hasPermission(context, p)) return false;
        }
        return true;
    }

    private static Intent intent(Context context, String[] permissions, Map<String, Object> args) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions);
        intent.putExtra(PermissionActivity.EXTRA_ARGS, args == null ? new HashMap<String, Object>() : new HashMap<>(args));
        return intent;
    }

    /**
     * Starts the request unless every permission is held already.
     * @return true when a request was started (its answer comes to onActivityResult), false when nothing was needed
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, Map<String, Object> args, int requestCode) {
        if (allGranted(activity, permissions)) return false;
        activity.startActivityForResult(intent(activity, permissions, args), requestCode);
        return true;
    }

    public static boolean requestPermissions(Fragment fragment, String[] permissions, Map<String, Object> args, int requestCode) {
        Context context = fragment.getActivity();
        if (context == null || allGranted(context, permissions)) return false;
        fragment.startActivityForResult(intent(context, permissions, args), requestCode);
        return true;
    }

    public static boolean requestIfNeeded(Activity activity, String[] permissions, Map<String, Object> args, int requestCode) {
        return requestPermissions(activity, permissions, args, requestCode);
    }

    public static boolean requestIfNeeded(Fragment fragment, String[] permissions, Map<String, Object> args, int requestCode) {
        return requestPermissions(fragment, permissions, args, requestCode);
    }
}
