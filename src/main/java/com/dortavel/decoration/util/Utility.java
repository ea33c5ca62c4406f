/*
 * Current time as text, and lookup of a file extension.
 */
package com.dortavel.decoration.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

	/** 当前时间 yyyy-MM-dd HH:mm */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** 文件扩展名（不含点），没有时返回 defExt */
	public static String getExtension(String fileName, String defExt) {
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			// A trailing dot or no dot gives defExt. For example, "a." gives defExt and "a.b.jpg"
			// gives "jpg".
			if (dot > -1 && dot < fileName.length() - 1) {
				return fileName.substring(dot + 1);
			}
		}
		return defExt;
	}
}
