/*
 * Builds getAdvSavePath's folder path under external storage, ending in a slash.
 */
package com.dortavel.decoration.util;

import android.os.Environment;

public class Constants {

	public static String getAdvSavePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/decoration/LoadAD/";
	}
}
