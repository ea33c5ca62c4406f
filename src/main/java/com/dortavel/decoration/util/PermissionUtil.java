/*
 * Reports whether the named package has been granted the RECORD_AUDIO permission, asking the
 * PackageManager of the given context.
 */
package com.dortavel.decoration.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

	public static boolean getIsHasRECORD_AUDIO(Context context,String packageName) {
		boolean hasRECORD_AUDIO = false;

		PackageManager pkgManager = context.getPackageManager();

		hasRECORD_AUDIO = pkgManager.checkPermission("android.permission.RECORD_AUDIO", packageName) == PackageManager.PERMISSION_GRANTED ? true : false;
		if (!hasRECORD_AUDIO) {
			return false;
		} else {
			return true;
		}
	}

}
