/*
 * Reads one application-level meta-data entry from the app's own manifest and returns it as text.
 */
package com.dortavel.decoration.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class BdPushUtils {

	/** 读取 AndroidManifest 中 application 的 meta-data 值，没有时返回 null */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				Object value = ai.metaData.get(metaKey);
				// Values that are not strings, such as integers declared in the manifest, become
				// text through String.valueOf. A key that is not present gives null.
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
