package com.dortavel.decoration.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.dortavel.common.permission.PermissionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 权限结果处理.
 */
final class PermissionResultHandler {

    /**
     * 处理Activity.onActivityResult(int, int, Intent)结果
     * @param requestCode The integer request code originally supplied to startActivityForResult(),
     * allowing you to identify who this result came from.
     * @param resultCode The integer result code returned by the child activity through its setResult().
     * @param data An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     * @param callback callback interface.
     */
    static void handleResult(int requestCode, int resultCode, Intent data, PermissionCallback callback) {
        // Only the code used by checkAndRequestPermissions is handled; other codes are ignored.
        if (requestCode == 26435) {
            // data must be non-null for this code. Its "data" bundle carries the PermissionResult
            // under "result".
            Bundle args = data.getBundleExtra("data");
            if (args != null) {
                PermissionResult result = (PermissionResult)args.getSerializable("result");
                if (result != null && result.getResultMap() != null) {
                    List<String> grantedPermissions = new ArrayList<>();
                    List<String> deniedPermissions = new ArrayList<>();

                    for (Map.Entry<String, Object> entry : result.getResultMap().entrySet()) {
                        // Values must be Integers: 0 means granted, any other value means denied.
                        int rst = (Integer)entry.getValue();
                        String permission = entry.getKey();

                        if (rst == 0) {
                            grantedPermissions.add(permission);
                        } else {
                            deniedPermissions.add(permission);
                        }
                    }

                    if (!grantedPermissions.isEmpty()) {
                        //存储状态检查
                        Iterator iterator = grantedPermissions.iterator();
                        // The outer loop runs once; break ends it after the callback.
                        while (true) {
                            while (iterator.hasNext()) {
                                String permission = (String)iterator.next();
                                // A storage permission granted while external storage is not
                                // mounted counts as denied. Example: CAMERA and
                                // WRITE_EXTERNAL_STORAGE granted with no storage gives granted
                                // [CAMERA] and denied [WRITE_EXTERNAL_STORAGE].
                                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)
                                        || "android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {

                                    if (!isExternalStorageMounted()) {
                                        deniedPermissions.add(permission);
                                        // Removing through the iterator keeps the pass over the
                                        // list valid.
                                        iterator.remove();
                                    }
                                }
                            }

                            // Granted is reported before denied, and each only when its list is
                            // non-empty.
                            if (!grantedPermissions.isEmpty()) {
                                callback.onPermissionsGranted(requestCode, grantedPermissions);
                            }
                            break;
                        }
                    }

                    if (!deniedPermissions.isEmpty()) {
                        callback.onPermissionsDenied(requestCode, deniedPermissions);
                    }
                }
            }
        }
    }

    private static boolean isExternalStorageMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return "mounted".equals(Environment.getExternalStorageState());
    }
}
