/*
 * Runs one permission request from the intent that started it and returns the answer as a result
 * intent. onCreate reads the permission list, cancels at once when there is none, and asks the
 * system only on a fresh start. onRequestPermissionsResult merges the caller's args with each
 * answered grant code, marks unanswered permissions denied, and finishes with RESULT_OK.
 */
package com.dortavel.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Window-less screen that asks the system for the permissions it was started with and hands
 * the answer back as described in {@link PermissionRequester}.
 */
public class PermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permission";
    static final String EXTRA_ARGS = "args";
    private static final int REQUEST = 1;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing or empty list has nothing to ask, so the caller gets RESULT_CANCELED with no
        // data.
        if (permissions == null || permissions.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // A restored instance does not ask again, so recreation does not start a second request.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        Map<String, Object> results = new HashMap<>();
        Object args = getIntent().getSerializableExtra(EXTRA_ARGS);
        // Caller args go in first, so a grant entry under the same key overwrites them.
        if (args instanceof Map) results.putAll((Map<String, Object>) args);
        for (int i = 0; i < perms.length && i < grantResults.length; i++) {
            results.put(perms[i], grantResults[i]);
        }
        // A request the system cut short (no answer at all) counts as denied.
        for (String p : permissions) {
            // Example: asked [A, B], answered perms [A] with [0], so B is missing and becomes -1
            // (PERMISSION_DENIED). An empty grantResults marks every asked permission denied.
            if (!contains(perms, p) || grantResults.length == 0) results.put(p, PackageManager.PERMISSION_DENIED);
        }
        Bundle bundle = new Bundle();
        bundle.putStringArray("permission", permissions);
        bundle.putSerializable("result", new PermissionResult(results));
        setResult(RESULT_OK, new Intent().putExtra("data", bundle));
        finish();
    }

    private static boolean contains(String[] a, String s) {
        for (String x : a) {
            if (x.equals(s)) return true;
        }
        return false;
    }
}
