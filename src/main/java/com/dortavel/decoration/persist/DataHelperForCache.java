/*
 * Wraps one writable connection from UserDB for the tbl_cache table, whose rows are looked up by
 * type and userid, updated by _id and deleted by type. The connection opens in the constructor and
 * stays open until Close, and every other method uses it directly. Errors are logged rather than
 * thrown, so callers see default results such as 0 or null. The cursor and values fields are
 * instance state reused by each call.
 */
package com.dortavel.decoration.persist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DataHelperForCache {

    private SQLiteDatabase db;
    private UserDB dbHelper;
    private Cursor cursor;
    private ContentValues values;

    /**
     * If opening fails, db stays null, and each later call throws inside its own try, which is
     * logged and yields its default result.
     */
    public DataHelperForCache(Context context) {
        try {
            dbHelper = new UserDB(context);
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        	Log.e("DataHelperForCache_DataHelperForCache", e.getMessage() + e.getStackTrace());
        }
    }

    public void Close() {
        try {
            if (dbHelper != null && db != null) {
                db.close();
                dbHelper.close();
            }
        } catch (Exception e) {
            Log.e("DataHelperForCache_Close", e.getMessage() + e.getStackTrace());
        }
    }

    /**
     * Removes rows of this type for every user, for example all rows of
     * CacheType.TYPE_PROMOTIONLIST (4).
     */
    public void DeletByType(int type) {
        try {
            db.delete("tbl_cache", "type =? ", new String[] {
                String.valueOf(type)
            });
        } catch (Exception e) {
        	Log.e("DataHelperForCache_DeletByType", e.getMessage() + e.getStackTrace());
        }
    }

    /**
     * 缓存
     * 
     * @param cache
     */

    public long Insert(Cache cache) {
        long id = 0;
        try {
            values = new ContentValues();
            values.put("type", cache.getType());
            values.put("userid", cache.getUserid());
            values.put("description", cache.getDescription());
            values.put("content", cache.getContent());
            values.put("createdtime", cache.getCreatedtime());
            values.put("expirytime", cache.getExpirytime());
            values.put("deadline", cache.getDeadline());
            // Returns the new row id, -1 when insert reports failure, or 0 when an exception is
            // caught.
            id = db.insert("tbl_cache", "_id", values);
        } catch (Exception e) {
            Log.e("DataHelperForCache_Insert", e.getMessage() + e.getStackTrace());
        }
        return id;
    }

    /**
     * 获取
     * 
     * @param type
     * @param userid
     */
    public Cache Select(int type, int userid) {
        Cache cache = null;
        try {
            // Reads every column, but only the first matching row is used; the positional reads
            // assume the order _id, type, userid, description, content, createdtime, expirytime,
            // deadline.
            cursor = db.query("tbl_cache", null, "type=? and userid=? ", new String[] {
                    String.valueOf(type), String.valueOf(userid)
            }, null, null, null);
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                cache = new Cache();
                cache.setId(cursor.getInt(0));
                cache.setType(cursor.getInt(1));
                cache.setUserid(cursor.getInt(2));
                cache.setDescription(cursor.getString(3));
                cache.setContent(cursor.getString(4));
                cache.setCreatedtime(cursor.getString(5));
                cache.setExpirytime(cursor.getInt(6));
                cache.setDeadline(cursor.getString(7));

                cursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e("DataHelperForCache_Select", e.getMessage() + e.getStackTrace());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cache;
    }

    /**
     * 更新缓存
     * 
     * @param cache
     */

    public int Update(Cache cache) {
        int id = 0;
        try {
            values = new ContentValues();
            values.put("type", cache.getType());
            values.put("userid", cache.getUserid());
            values.put("description", cache.getDescription());
            values.put("content", cache.getContent());
            values.put("createdtime", cache.getCreatedtime());
            values.put("expirytime", cache.getExpirytime());
            values.put("deadline", cache.getDeadline());
            // Matches on _id and rewrites all other fields, type and userid included; the return
            // is the number of rows changed, 0 if none match or an error occurs.
            id = db.update("tbl_cache", values, "_id=?", new String[] {
                String.valueOf(cache.getId())
            });
        } catch (Exception e) {
            Log.e("DataHelperForCache_Update", e.getMessage() + e.getStackTrace());
        }
        return id;
    }
}
