/*
 * Manages locally captured media records in table tbl_multimedia through UserDB. fetchObjects
 * reloads all records newest first into mList, and removeMedia deletes by index into that last
 * fetched list, so it must follow a fetch. Deleting also removes the record's photo and audio
 * files from disk. saveNewPhoto stores a path as a new record, and the constructor prepares the
 * photo directory.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;

import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.persist.UserDB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 随手拍：本地照片（含语音、文字备注）列表，存于 tbl_multimedia
 */
public class MultiMediaListFetcher {

	/** 拍照文件保存目录 */
	public String photoCacheDir;

	/**
	 * Result of the last fetchObjects call, which removeMedia indexes into.
	 */
	private List<MultiMedia> mList = new ArrayList<MultiMedia>();

	public MultiMediaListFetcher(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, so the code falls
		// back to a "photo" folder in internal storage.
		File dir = context.getExternalFilesDir("photo");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "photo");
		}
		// The mkdirs result is ignored, since it returns false both on failure and when the
		// directory already exists.
		dir.mkdirs();
		photoCacheDir = dir.getAbsolutePath();
	}

	/** 全部记录，新拍的在前 */
	public List<MultiMedia> fetchObjects() {
		// A new list is built on each call, so a list returned earlier is not changed by a later
		// fetch.
		mList = new ArrayList<MultiMedia>();
		org.json.JSONArray jsa = UserDB.shareDB.executeFetch("tbl_multimedia",
				new MultiMedia().getJSONObject(), null, "id DESC");
		for (int i = 0; i < jsa.length(); i++) {
			mList.add(new MultiMedia(jsa.optJSONObject(i)));
		}
		return mList;
	}

	public int getMultiMediaCount() {
		return MultiMedia.getMediaCount();
	}

	/** 删除上次 fetchObjects 结果中第 index 条记录及其照片、语音文件 */
	public void removeMedia(int index) {
		// index must be valid for the last fetch. mList is not updated here, so indexes keep
		// referring to that list until fetchObjects runs again.
		MultiMedia media = mList.get(index);
		UserDB.shareDB.deleteObject(media.getTableName(), media.pkid);
		// Null or empty paths are skipped. File.delete's result is ignored, so a file that is
		// already gone causes no error.
		if (media.photo_file != null && media.photo_file.length() > 0) {
			new File(media.photo_file).delete();
		}
		if (media.audio_file != null && media.audio_file.length() > 0) {
			new File(media.audio_file).delete();
		}
	}

	/** 新照片存为一条记录，返回其 id */
	public int saveNewPhoto(String path) {
		MultiMedia media = new MultiMedia();
		media.photo_file = path;
		// Returns whatever saveObject yields for the new record.
		return media.saveObject();
	}
}
