/*
 * A SQLiteOpenHelper that creates no schema and maps JSONObjects onto SQL reads and writes against
 * tables the caller names. Each operation reuses sharedb when getShareDatabase has opened it, and
 * otherwise opens its own connection and closes it afterwards; releaseShareDatabase ends the
 * shared mode. JSONObject keys double as column names: makeColumns picks the columns to read, and
 * toJSONObject copies each row back under the same keys. fetchOrInsertUniqueObj chains fetch,
 * insert and re-fetch, and statements run through executeSQL are serialised on the static
 * sDatabaseSync lock.
 */
package com.dortavel.decoration.persist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CPBaseDB extends SQLiteOpenHelper {

	/**
	 * Static, so one lock covers every instance; only executeSQL takes it.
	 */
	public static final Object sDatabaseSync = new Object(); 
    /**
     * While non-null, every method uses this connection and leaves it open; only
     * releaseShareDatabase closes it.
     */
    public SQLiteDatabase sharedb;
    
	public CPBaseDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	

	/**
	 * Neither onCreate nor onUpgrade creates or alters anything, so every table queried here must
	 * already exist in the database file.
	 */
	@Override
	public void onCreate(SQLiteDatabase dbto) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public   SQLiteDatabase getShareDatabase(){
		if(sharedb ==null){
			sharedb = this.getWritableDatabase();
		}
		return sharedb;
	}
	
	public   void  releaseShareDatabase(){
		if(sharedb!=null){
			sharedb.close();
			sharedb =null;
		}
	}
	
	/**
	 * Only the keys of jso matter; they become the selected columns and its values are ignored.
	 */
	public JSONArray executeFetch(String tblName, JSONObject jso, String predicateString, String orderBy)
	{
		String[] columns = makeColumns(jso);	
		return executeFetch(tblName, columns, predicateString, orderBy);
	}
	
	public JSONArray executeFetch(String tblName, String[] columns, String predicateString, String orderBy)
	{
		JSONArray retList = new JSONArray();
		
		SQLiteDatabase db = sharedb;
		if(db == null) {
			db = this.getReadableDatabase();
		}
		
		Cursor cursor = null;
		try {
			cursor = db.query(tblName, columns, predicateString, null, null, null, orderBy);
			// An empty result returns an empty array; on an exception the error is logged and
			// whatever rows were already added are returned.
			if (cursor != null && cursor.getCount() > 0) {
				boolean success = cursor.moveToFirst();
				while(success){
					JSONObject obj = CPBaseDB.toJSONObject(cursor, columns);
					if(obj != null) {
						retList.put(obj);
					}
					
					success = cursor.moveToNext();
				}
			}
		} catch(Exception e) {
			Logger.e("executeFetch", e);
		} finally {
			if(cursor != null){
				cursor.close();
			}
			
			// Closes the connection only when it was opened in this call, never the shared one.
			if (sharedb == null){
				db.close();
			}
		}
		return retList;
	}
	
	/**
	 * Returns false when execSQL throws; the lock is held across opening, executing and closing a
	 * private connection.
	 */
	public boolean executeSQL(String sqlString)
	{
		boolean success = true;

		SQLiteDatabase db = sharedb;
		
		synchronized (sDatabaseSync) {
		if(db == null) {
			db = this.getWritableDatabase();
		}
		
		try {
			 db.execSQL(sqlString);
		} catch(Exception e) {
			Logger.e("executeSQL", e);
			success = false;
			}
		
		if (sharedb == null){
			
			db.close();
		}
		
		}
		return success;
	}
	
	public JSONObject objectWithId(String tblName, JSONObject jso, int id)
	{
		// For id 5 the selection becomes "id=5".
		return fetchOrInsertUniqueObj(tblName, jso, String.format("%s=%d", "id", id));
	}
	
	public JSONObject fetchUniqueObj(String tblName, String[] columns, String selection) {
		// Ordering by id DESC means that when several rows match, the one with the highest id is
		// returned.
		JSONArray list = executeFetch(tblName, columns, selection, "id DESC");
		return list.length() > 0 ? list.optJSONObject(0) : null;
	}
	
	public JSONObject fetchUniqueObj(String tblName, JSONObject jso, String selection) {
		return fetchUniqueObj(tblName, makeColumns(jso), selection);
	}
	
	/**
	 * If no row matches, an id of 0 or a missing id lets insertNewObject have the database assign
	 * one, which is then written back into jso; any other id is inserted or replaced as given. The
	 * same selection is then fetched again, so the result is null if the explicit-id insert fails
	 * or the re-fetch still finds nothing.
	 */
	public JSONObject fetchOrInsertUniqueObj(String tblName, JSONObject jso, String selection) {
		JSONObject jsonObject = fetchUniqueObj(tblName, jso, selection);
		if (jsonObject == null) {
			int id = jso.optInt("id");
			if (id == 0) {
				int insertNewObject = insertNewObject(tblName, jso);
				try {
					jso.putOpt("id", insertNewObject);
				} catch (Exception e) {
				}
			} else {
				String sqlString = makeInsertSQLString(jso, tblName);
				if (!executeSQL(sqlString)) {
					return null;
				}
			}
			jsonObject = fetchUniqueObj(tblName, jso, selection);
		}
		return jsonObject;
	}
	
	public static JSONObject toJSONObject(Cursor cursor, String[] cols)
	{
		JSONObject obj = new JSONObject();
			
		if(obj != null) {
			try {
				ContentValues values = new ContentValues();
				// The whole row is copied first, then only the requested cols are kept; a column
				// whose value is NULL is passed as null to put, which leaves that key out of the
				// object.
				DatabaseUtils.cursorRowToContentValues(cursor, values); 
				
				int maxCol = cols.length;
				for(int i = 0; i < maxCol; i++) {
					obj.put(cols[i], values.get(cols[i]));
				}
			} catch(Exception e) {
				Logger.e("toJSONObject", e);
			}
		}
		
		return obj;
	}
	
	/**
	 * Column names are single-quoted and each value comes from optString, so every value is
	 * written as an escaped text literal: {"id":3,"name":"O'Neil"} on table t gives insert or
	 * replace into t('id','name') values('3','O''Neil').
	 */
	public static  String makeInsertSQLString(JSONObject jso,String tableName )
	{
		String prefixString = String.format("insert or replace into %s(", tableName);
		String sufixString = " values(";
		String currentDynamicKey = "";
		Iterator<String> keys = jso.keys();
		while(keys.hasNext()){
			currentDynamicKey = keys.next();
			prefixString += "'" + currentDynamicKey + "'";
			String valString = jso.optString(currentDynamicKey);
			int val = jso.optInt(currentDynamicKey);
			if(valString !=null){
				valString = DatabaseUtils.sqlEscapeString(valString);
				sufixString += valString;
			}
			else {
				sufixString += String.format("%d", val);
			}
			if(keys.hasNext()){
				prefixString +=",";
				sufixString +=",";
			}
			else {
				prefixString +=")";
				sufixString +=")";
			}
		}
		
		return prefixString+ sufixString;
	}
	
	/**
	 * Joins column names with commas, prefixing each with the alias if one is given: {"a","b"}
	 * with "t" gives "t.a,t.b".
	 */
	public static  String ColumnsString(String[] cols,String tblAlias){
		String str = "";
		int maxCol = cols.length;
		for(int i = 0; i < maxCol; i++) {
			if(tblAlias != null) {
				str +=  tblAlias + ".";
			}
			str += cols[i];
			
			if(i < maxCol-1) {
				str += ",";
			}
		}	
		return str;
	}
	
	/**
	 * predicateString is appended directly after the last value with no space or WHERE, so the
	 * caller must supply both, as in " WHERE id=3".
	 */
	public static String makeUpdateSQLString(String tableName, JSONObject jso, String predicateString)
	{
		String sqlString = "UPDATE " + tableName + " SET ";
		String currentDynamicKey = "";
		Iterator<String> keys = jso.keys();
		while(keys.hasNext()){
			currentDynamicKey = keys.next();
			sqlString += "'" + currentDynamicKey + "'=";
			String valString = jso.optString(currentDynamicKey);
			int val = jso.optInt(currentDynamicKey);
			if(valString !=null){
				valString = DatabaseUtils.sqlEscapeString(valString);
				sqlString += valString;
			}
			else {
				sqlString += String.format("%d", val);
			}
			if(keys.hasNext()){
				sqlString +=",";
			}
		}
		sqlString += predicateString;
		
		return sqlString;
	}
	
	/**
	 * Column order follows the key iteration order of jso.
	 */
	private String[] makeColumns(JSONObject jso)
	{
		ArrayList<String> columns = new ArrayList<String>();
		
		Iterator<String> keys = jso.keys();
		while(keys.hasNext()) {
			columns.add(keys.next());
		}
		
		String[] retStrings = new String[columns.size()];
		for(int i=0;i< columns.size();i++){
			retStrings[i] = columns.get(i);
		}
		
		return retStrings;
	}
	 
	/**
	 * The id key is skipped so SQLite assigns the row id; the new id is returned as an int, 0 if
	 * insert throws, and -1 if insert reports failure without throwing.
	 */
	public int insertNewObject(String tableName,  JSONObject jso)
	{
		int retId = 0;

		Iterator<String> keys = jso.keys();
		String currentDynamicKey = "";
		ContentValues values = new ContentValues();
		while (keys.hasNext()) {
			currentDynamicKey = keys.next();
			// the id column is left to the database
			if (!"id".equals(currentDynamicKey)) {
				String valString = jso.optString(currentDynamicKey);
				int val = jso.optInt(currentDynamicKey);
				if (valString != null) {
					values.put(currentDynamicKey, valString);
				} else {
					values.put(currentDynamicKey, val);
				}
			}
		}
		
		SQLiteDatabase db = sharedb;
		if(db == null) {
			db = this.getWritableDatabase();
		}
		
		try {
			retId = (int) db.insert(tableName, null, values);
			if (sharedb == null){
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retId;
	}
	
	/**
	 * 删除数据
	 * 
	 * @param tableName  对应的数据库表名
	 * @param pkid Id
	 */

	public void deleteObject(String tableName, int pkid) {
		// The executeSQL result is dropped, so a failed delete is only logged.
		String sql = String.format("DELETE FROM %s WHERE id=%d", tableName, pkid);
		this.executeSQL(sql);
	}
	
	/**
	 * selection is appended after WHERE as raw SQL; the count is 0 for an empty table, a missing
	 * row or any exception.
	 */
	public int getCountOfTable(String tblName, String selection)
	{
		int count = 0;
		try {
			 SQLiteDatabase db = sharedb;
				if(db == null) {
					db = this.getWritableDatabase();
				}

			String queryStr = "SELECT count(*) as count FROM " + tblName;
			if(selection != null && selection.length() > 0)	{
				queryStr += " WHERE " + selection;
			}
			
			Cursor cursor = db.rawQuery(queryStr, null);
			if (	cursor != null && cursor.getCount() > 0) {
				if(cursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cursor, values); 
					// The count(*) column is aliased as "count" so it can be read by name from the
					// ContentValues.
					count = values.getAsInteger("count");
				}
			}

			if (cursor != null) {
				cursor.close();
			}
			
			if (sharedb == null){		
				db.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	/**
	 * Finds the list named "Enrolled." plus itemName and scans its listitem rows for one whose
	 * second column equals pkid, returning that row's third column, or 0 if none matches. It ends
	 * by releasing the shared connection, so later calls open their own until getShareDatabase
	 * runs again.
	 */
	public int isEnrolled(String itemName,int pkid){
		int enrolledNum = 0;
		CPList cpList = CPList.listWithName("Enrolled."+itemName);
		SQLiteDatabase db = sharedb;
		if (db == null) {
			db = this.getReadableDatabase();
		}

		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from listitem where list = ? ", new String[] {
				cpList.pkid+""
			});
			while (cursor.moveToNext()) {
				// Columns are read by position, so this depends on the column order of listitem.
				int id = cursor.getInt(1);
				if (pkid == id) {
					enrolledNum = cursor.getInt(2);
					break;
				}
			}
			cursor.close();
			this.releaseShareDatabase();
			return enrolledNum;
		}
		return enrolledNum;
	}
}
