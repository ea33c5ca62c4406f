/*
 * Stores named, ordered lists in the "list" table. Each membership is a "listitem" row that links
 * a list's pkid to an item's pkid at a position idx. A list is found or created by name, or loaded
 * by id, and its pkid then scopes every listitem query and change here. Reading joins listitem
 * rows with one of a fixed set of content tables and returns the rows as JSON, optionally filtered
 * and paged by idx. Each rawQuery here runs under the CPBaseDB.sDatabaseSync lock, between
 * getShareDatabase and releaseShareDatabase.
 */
package com.dortavel.decoration.domain;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPList extends BaseItem{
	public String name = "";
	public int max_count = 0;
	/**
	 * Appended verbatim to both getListItems queries, so it must start with a space and may use
	 * only the aliases i (listitem) and t (content table); by default rows come back in position
	 * order.
	 */
	public String orderby = " ORDER BY i.idx";
	
	
	public CPList(){
		super();
	}
	
	public CPList(JSONObject jso){
		super(jso);
		if(jso != null){
			name = jso.optString("name");
			max_count = jso.optInt("max_count");
		}
	}
	
	/**
	 * Loads the row with this id, using a blank list's JSON as the column template; the JSON
	 * constructor accepts null and then keeps the defaults.
	 */
	public CPList(int id){
		this(UserDB.shareDB.objectWithId("list", new CPList().getJSONObject(), id ));
	}
	
	
	/**
	 * Looks the list up through fetchOrInsertUniqueObj, which is given this list's JSON to insert
	 * when no row matches the name, and builds the result from the JSON it returns.
	 */
	public static CPList listWithName(String name){
		CPList list = new CPList();
		list.name = name;
		// quotes are doubled so the name stays a single SQL string literal
		String escapedName = name == null ? null : name.replace("'", "''");
		String sqlString = "name='" + escapedName +  "'";
		JSONObject jso = UserDB.shareDB.fetchOrInsertUniqueObj(list.getTableName(),list.getJSONObject(), sqlString);
		return new CPList(jso);
	}
	
	
	/**
	 * Deletes every listitem row of this list; max_count and the list row itself are left as they
	 * are, and a later addItem starts again at idx 0 because it reads MAX(idx) from the remaining
	 * rows.
	 */
	public void clearListItems(){
		String sqlString = String.format("DELETE FROM %s WHERE %s=%d", "listitem", "list", pkid);
		UserDB.shareDB.executeSQL(sqlString);
	}
	
	public int getListCount(){
		
		Log.i("xinw", "getListCount_pkid:"+String.valueOf(pkid));
		// Counts rows, so the same item added twice counts twice.
		return UserDB.shareDB.getCountOfTable("listitem", "list = " + pkid );
	}	
	public JSONArray getListItems(String tableName){
		return getListItems(tableName, null);	
	}
	
	/**
	 * Unknown table names return an empty array without touching the database; the name picks the
	 * one column set that is handed to both ColumnsString and toJSONObject, which keeps the two in
	 * step.
	 */
	public JSONArray getListItems(String tableName, String condition){
		
		JSONArray list = new JSONArray();
		
		String[] table_columns = null;
		if(tableName.compareTo("tbl_article") == 0){
			table_columns = UserDB.ARTICLE_COLUMNS;	
		}else if(tableName.compareTo("tbl_promotions") == 0){
			table_columns = UserDB.PROMOTIONS_COLUMNS;	
		}else if(tableName.compareTo("tbl_album") == 0){
			table_columns = UserDB.ALBUM_COLUMNS;	
		}else if(tableName.compareTo("tbl_desinger") == 0){
			table_columns = UserDB.DESINGER_COLUMNS;	
		}else if(tableName.compareTo("tbl_zxb") == 0){
			table_columns = UserDB.ZXB_COLUMNS;	
		}else if(tableName.compareTo("tbl_zxb_details") == 0){
			table_columns = UserDB.ZXB_DE_COLUMNS;	
		}else if(tableName.compareTo("tbl_zxb_huifu") == 0){
			table_columns = UserDB.ZXB_HUIFU_COLUMNS;	
		}else{
			return list;
		}
		
		
		synchronized (CPBaseDB.sDatabaseSync) {
			 SQLiteDatabase db = UserDB.shareDB.getShareDatabase();		 			
			
			 // i.idx is selected first, so it is column 0 and is read back into the "i.index" key
			 // below; the content columns follow under the t alias.
			 String sqlString = "SELECT i.idx," +  CPBaseDB.ColumnsString(table_columns, "t") 
					 + " FROM listitem i " + " INNER JOIN " + tableName + " t" + " ON t.id = i.item"
					 + " WHERE i.list = " + pkid;
			// The condition is pasted in as raw SQL and may refer to i or t columns.
			if(condition != null){
				sqlString += " AND " + condition;
			}
			sqlString += orderby;
			
			Logger.db(">> 查询数据 List queryStr:"+sqlString);
			Cursor cursor =  db.rawQuery(sqlString, null);
			if(cursor != null){		
				if(cursor.getCount() > 0){
					boolean result = cursor.moveToFirst();
					 while(result){
						 JSONObject jso = CPBaseDB.toJSONObject(cursor, table_columns);
						 // Rows that toJSONObject cannot convert are dropped rather than added as
						 // null.
						 if(jso != null){
							 try {
								jso.put("i.index", cursor.getLong(0));
							} catch (JSONException e) {
								Logger.e(e);
							}
							 list.put(jso);
						 }
						 result = cursor.moveToNext();
					 }
				}
			}
			// The cursor is closed and the shared database released before the lock is left,
			// whether or not any rows were read.
			if(cursor != null){
				cursor.close();
			}
			UserDB.shareDB.releaseShareDatabase();
		}	
		return list;
	}
	
	
	/**
	 * Pages by stored position: rows with startNum <= idx < startNum + num, so startNum 20 and num
	 * 10 give idx 20 to 29. Gaps left by removeItem make a page shorter than num. Only four table
	 * names are accepted here, and any other name returns an empty array.
	 */
	public JSONArray getListItems(String tableName, int startNum, int num, String condition){
		
		JSONArray list = new JSONArray();
		
		String[] table_columns = null;
		if(tableName.compareTo("tbl_article") == 0){
			table_columns = UserDB.ARTICLE_COLUMNS;	
		}else if(tableName.compareTo("tbl_promotions") == 0){
			table_columns = UserDB.PROMOTIONS_COLUMNS;	
		}else if(tableName.compareTo("tbl_album") == 0){
			table_columns = UserDB.ALBUM_COLUMNS;	
		}else if(tableName.compareTo("tbl_zxb_details") == 0){
			table_columns = UserDB.ZXB_DE_COLUMNS;	
		}else{
			return list;
		}
		
		Logger.db(">> 查询数据 getListItems startAt = " + startNum + " ,pageSize = " + num);	
		synchronized (CPBaseDB.sDatabaseSync) {
			 SQLiteDatabase db = UserDB.shareDB.getShareDatabase();		 			
			 
			 int endNum = startNum + num;			 
			 // No i.idx column is selected here, so the returned objects carry no "i.index" key,
			 // unlike the other form.
			 String sqlString = "SELECT " +  CPBaseDB.ColumnsString(table_columns, "t") 
					 + " FROM listitem i " + " INNER JOIN " + tableName + " t" + " ON t.id = i.item"
					 + " WHERE i.list = " + pkid + " AND idx >= " +startNum + " AND idx < " + endNum;
			
			if(condition != null){
				sqlString += " AND " + condition;
			}
			sqlString += orderby;
			
			Cursor cursor =  db.rawQuery(sqlString, null);
			if(cursor != null){		
				if(cursor.getCount() > 0){
					boolean result = cursor.moveToFirst();
					 while(result){
						 JSONObject jso = CPBaseDB.toJSONObject(cursor, table_columns);
						 if(jso != null){							
								list.put(jso);
							}
						 result = cursor.moveToNext();
					 }
				}
			}
			if(cursor != null){
				cursor.close();
			}
			UserDB.shareDB.releaseShareDatabase();
	    }	
		
		return list;
	}
	
	/**
	 * Only id, name and max_count are written; this is also the template passed to the database
	 * for lookups and inserts.
	 */
	@Override
	public JSONObject getJSONObject() {
		JSONObject jso = new JSONObject();
		try {
			jso.putOpt("id", pkid);
			jso.putOpt("name", name);
			jso.putOpt("max_count", max_count);
		} catch (Exception e) {
			Logger.e("getJSONObject", e);
		}
		return jso;
	}

	@Override
	public String getTableName() {
		return "list";
	}

	@Override
	public String[] getTableColumns() {
		return UserDB.LIST_COLUMNS;
	}	
	
	/**
	 * Appends obj at one past the highest idx in the list. With items at idx 0 and 1, the new one
	 * gets idx 2.
	 */
	public CPListItem addItem(BaseItem obj){
		CPListItem item = new CPListItem();
		item.item = obj.pkid;
		item.list = pkid;
		
		// The position comes from the rows in the table, not from max_count.
		int index = getNextIndex();
		item.index = index;
		item.saveObject();

		// max_count ends up as the new item's idx.
		max_count = index;
		saveObject();	
		return item;
	}
	
	private int getNextIndex(){
		int next = 0;
		synchronized (CPBaseDB.sDatabaseSync) {
			SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
			// MAX over no rows yields one NULL row, which the isNull check turns into 0 for an
			// empty list; pkid is passed as a bound argument.
			Cursor cursor = db.rawQuery("SELECT MAX(idx) FROM listitem WHERE list = ?", new String[]{String.valueOf(pkid)});
			if(cursor != null){
				if(cursor.moveToFirst() && !cursor.isNull(0)){
					next = cursor.getInt(0) + 1;
				}
				cursor.close();
			}
			UserDB.shareDB.releaseShareDatabase();
		}
		return next;
	}
	
	/**
	 * Looks up a listitem row joining this list to obj and deletes it by its id; when none matches
	 * nothing happens, and the idx of later items is not shifted.
	 */
	public void removeItem(BaseItem obj){			
		JSONObject jso = UserDB.shareDB.fetchUniqueObj("listitem", new CPListItem().getJSONObject(), String.format("%s = %d AND %s = %d", "list", pkid, "item", obj.pkid));
		if(jso != null){
			UserDB.shareDB.deleteObject("listitem", jso.optInt("id"));
		}
	}
	
	/**
	 * True when fetchUniqueObj finds a listitem row for this list and obj's pkid.
	 */
	public boolean hasItem(BaseItem obj){
		String sqlString = String.format("%s=%d and %s=%d", "list", pkid, "item", obj.pkid);
		JSONObject jso = UserDB.shareDB.fetchUniqueObj("listitem", UserDB.ITEM_COLUMNS, sqlString);
		if(jso != null){
			return true;
		}else{
			return false;
		}
	}
	

	
}
