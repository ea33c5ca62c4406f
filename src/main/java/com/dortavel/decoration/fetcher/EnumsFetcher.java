/*
 * Reads and replaces enumeration rows (value, parent, name) in the tbl_enum table of the shared
 * UserDB database. Each public method takes the shared database from UserDB.shareDB and releases
 * it before returning. addEnum clears the table with deleteEnum before inserting the new rows.
 */
package com.dortavel.decoration.fetcher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.decoration.entity.EnumsTypeEntity;
import com.dortavel.decoration.entity.EnumsValueEntity;
import com.dortavel.decoration.persist.UserDB;

import java.util.ArrayList;

public class EnumsFetcher {
	private SQLiteDatabase db;

	public EnumsFetcher() {

	}

	/**
	 * 根据父ID获取内容
	 * 
	 * @param parent 父ID
	 */
	public ArrayList<EnumsValueEntity> getEnumsByParent(int parent) {
		// Returns an empty list when the parent has no rows; value maps to id and name maps to
		// title.
		ArrayList<EnumsValueEntity> enumEntityList = new ArrayList<EnumsValueEntity>();
		db = UserDB.shareDB.getShareDatabase();
		
		String sql = "select value , name from tbl_enum  where parent="+ parent;
		
		Cursor cursor = db.rawQuery(sql, null);
		enumEntityList.clear();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				EnumsValueEntity itemData = new EnumsValueEntity();
				int value = cursor.getInt(cursor.getColumnIndexOrThrow("value"));
				itemData.id = value;
				String title = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				itemData.title = title;
				enumEntityList.add(itemData);
			}
			cursor.close();
		}

		UserDB.shareDB.releaseShareDatabase();
		return enumEntityList;
	}

	/**
	 * 把枚举值存入数据库
	 */

	public int addEnum(ArrayList<EnumsTypeEntity> value) {
		// 执行成功 返回值：1 ，执行失败 返回值：-1；
		int result = -1;

		// A null or empty input returns -1 and leaves the existing rows in place.
		if (value == null || value.size() == 0) {
			return result;
		}

		// The clear runs outside the insert transaction, so if the inserts roll back, the old rows
		// do not come back.
		deleteEnum();
		db = UserDB.shareDB.getShareDatabase();
		ContentValues cv = new ContentValues();

		db.beginTransaction();
		try {
			// 往ContentValues对象存放数据，键-值对模式
			for (int i = 0; i < value.size(); i++) {
				// One ContentValues object is reused for all rows; each row overwrites the same
				// three keys before it is inserted.
				cv.put("value", value.get(i).value);
				cv.put("parent", value.get(i).parent);
				cv.put("name", value.get(i).title);

				// 调用insert()方法插入数据
				db.insert("tbl_enum", null, cv);

			}

			// Without this call, endTransaction in the finally block rolls back every insert.
			db.setTransactionSuccessful();
			result = 1;
		} catch (Exception e) {
			UserDB.shareDB.releaseShareDatabase();
			return result;
		} finally {
			db.endTransaction();
		}
		UserDB.shareDB.releaseShareDatabase();
		return result;
	}

	/**
	 * 删除枚举表数据
	 */
	public void deleteEnum() {

		db = UserDB.shareDB.getShareDatabase();
		db.execSQL("delete from tbl_enum");

		UserDB.shareDB.releaseShareDatabase();
	}

}
