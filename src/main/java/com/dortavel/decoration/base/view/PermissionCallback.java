package com.dortavel.decoration.base.view;

import java.util.List;

/**
 * 权限申请.
 */
interface PermissionCallback {

    //授予权限
    void onPermissionsGranted(int requestCode, List<String> perms);

    //拒绝权限
    void onPermissionsDenied(int requestCode, List<String> perms);

}
