/*
 * Dialog fragment base that only carries the permission flow: checkAndRequestPermissions marks
 * each permission with 0 and asks PermissionRequester, reporting all as granted at once when no
 * request is needed; otherwise the result arrives in onActivityResult and PermissionResultHandler
 * splits it into the two callbacks, which do nothing unless overridden.
 */
package com.dortavel.decoration.base.view;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.dortavel.common.permission.PermissionRequester;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 请求权限及权限回调接口.
 */
public class BaseCommonDlgFragment extends DialogFragment implements PermissionCallback {

    /**
     * 单个／多个权限请求.
     * @param permissions 一个或多个权限
     */
    public final void checkAndRequestPermissions(String... permissions) {
        HashMap<String, Object> argMap = new HashMap<>();
        for (String permission : permissions) {
            argMap.put(permission, 0);
        }
        // Must equal the code PermissionResultHandler checks, or the results are dropped there.
        int retCode = 26435;
        boolean needRequest = PermissionRequester.requestPermissions(this, permissions, argMap, retCode);
        if (!needRequest) {
            onPermissionsGranted(retCode, Arrays.asList(permissions));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionResultHandler.handleResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
