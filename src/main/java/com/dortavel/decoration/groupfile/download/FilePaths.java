/*
 * Builds download paths in the app's group-file directory by putting the file id in front of the
 * last path segment of the name. For example, (7, "x/b.doc") gives dir + "/7b.doc", and the temp
 * path is dir + "/7b.temp".
 */
package com.dortavel.decoration.groupfile.download;

import com.dortavel.decoration.utils.storage.AppDirs;

import java.io.File;

public class FilePaths {

	static String getDownloadDir() {
		final File file = AppDirs.getGroupFileDir();
		return (file != null) ? file.getAbsolutePath() : null;
	}

	public static String getFilePath(int fileId,String fileName) {
		return getDownloadDir() + "/" + fileId + baseName(fileName);
	}

	public static String getTempFilePath(int fileId,String fileName) {
		fileName = baseName(fileName);
		// Only the part after the last dot is replaced, so "a.tar.gz" becomes "a.tar.temp".
		if(fileName.contains(".")) {
			return getDownloadDir() + "/" + fileId + fileName.substring(0, fileName.lastIndexOf(".")) + ".temp";
		}
		return getDownloadDir() + "/" + fileId + fileName + ".temp";
	}

	private static String baseName(String fileName) {
		return fileName == null ? null : new File(fileName).getName();
	}
}
