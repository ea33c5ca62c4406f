/*
 * Small file helpers: reading a whole file as Base64, deleting recursively, checking existence and
 * creating directories.
 */
package com.dortavel.decoration.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileUtil {

	/** 文件内容的 Base64 文本，读不到时返回 null */
	public static String FileToString(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4 KB chunks until the end of the stream, so the whole file is held in
			// memory before it is encoded. A missing or unreadable file gives null.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void deleteFile(String path) {
		if (path != null) {
			deleteFile(new File(path), null);
		}
	}

	/** 删除文件或目录（连同其中的文件） */
	public static void deleteFile(File file, Context context) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children are deleted first because a directory can only be removed once it is empty. The
		// context argument is only passed down.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child, context);
				}
			}
		}
		file.delete();
	}

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/** 外部存储根目录，未挂载时返回 null */
	public static String getExternalStoragePath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	/** 目录不存在时建立 */
	public static void isExistsDirFile(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories.
			file.mkdirs();
		}
	}
}
