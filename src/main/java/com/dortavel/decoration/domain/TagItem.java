/*
 * Represents one node of a tag tree kept in the tbl_tag table, where each row holds a name, an
 * integer value and its parent's id, with 0 for a root. Rows come from the shared UserDB as JSON
 * objects and become TagItem instances. The JSON constructor loads the parent the same way, so a
 * tag arrives with its whole chain of ancestors. Lookups find a tag by id, by name or value under
 * a parent, or by name prefix, and subitems lists its children. LoadDefaultTags rebuilds the table
 * from a bundled JSON asset inside one transaction.
 */
package com.dortavel.decoration.domain;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagItem extends BaseItem {
	public static final String TBL_NAME = "tbl_tag";
	public static final String NAME_COLUMN = "name";
	public static final String VALUE_COLUMN = "value";
	public static final String PARENT_COLUMN = "parent";
	public String name = "";
	public int value = 0;
	/**
	 * Held as a full object in memory but persisted only as its pkid, or 0 when null.
	 */
	public TagItem parent = null;
	public Object extraData;
	
	public TagItem () {
	}
	
	public TagItem(JSONObject jobj) {
		super(jobj);
		if (jobj != null) {
			name = jobj.optString("name");
			value = jobj.optInt("value");
			// tagItemWithId returns null for an id of 0, which ends the recursion at a root; each
			// non-root level costs more database lookups up the chain.
			parent = tagItemWithId(jobj.optInt("parent"));
		}
	}
	
	public TagItem(String keyword) {
		// Matches a tag whose name starts with keyword, so keyword "wal" matches "wall"; if the
		// fetch yields null, the JSON constructor leaves the defaults.
		this(UserDB.shareDB.fetchUniqueObj(TBL_NAME, UserDB.TAG_COLUMNS, NAME_COLUMN 
				+ " LIKE '" + escapeQuotes(keyword) + "%'"));
	}
	
	public TagItem(int pkid) {
		this(UserDB.shareDB.objectWithId(TBL_NAME, new TagItem().getJSONObject(), pkid));
	}
	
	public static TagItem tagItemWithId(int pkid) {
		// Ids of zero or below stand for no parent, so root tags end up with a null parent.
		if (pkid <= 0) {
			return null;
		}
		TagItem obj = new TagItem(pkid);
		JSONObject jso = UserDB.shareDB.objectWithId(obj.getTableName(), obj.getJSONObject(), pkid);
		return new TagItem(jso);
	}
	
	public static TagItem tagItemWithName(String name, int parentId) {
		// The match is exact, unlike the prefix match in the keyword constructor; a name such as
		// it's goes into the clause as 'it''s'.
		String sql = String.format("%s='%s' AND %s = %d", NAME_COLUMN, escapeQuotes(name), PARENT_COLUMN, parentId);
		JSONObject jso = UserDB.shareDB.fetchUniqueObj(TBL_NAME, UserDB.TAG_COLUMNS, sql);
		return (jso == null) ? null : new TagItem(jso);
	}
	
	public static TagItem tagItemWithValue(int value, int parentId) {
		String sql = String.format("%s='%s' AND %s = %d", VALUE_COLUMN, value, PARENT_COLUMN, parentId);
		JSONObject jso = UserDB.shareDB.fetchUniqueObj(TBL_NAME, UserDB.TAG_COLUMNS, sql);
		return (jso == null) ? null : new TagItem(jso);
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeQuotes(String text) {
		return (text == null) ? null : text.replace("'", "''");
	}

	@Override
	public JSONObject getJSONObject() {
		JSONObject jso = new JSONObject();
		try {
			jso.putOpt("id", pkid);
			jso.putOpt(NAME_COLUMN, name);
			jso.putOpt(VALUE_COLUMN, value);
			// Storing 0 for no parent pairs with tagItemWithId, which maps ids <= 0 back to null.
			jso.putOpt(PARENT_COLUMN, (parent != null) ? parent.pkid : 0);
		}
		catch (Exception ex) {
			Logger.e("TagItem.getJSONObject", ex);
		}
		return jso;
	}

	@Override
	public String getTableName() {
		return TBL_NAME;
	}

	@Override
	public String[] getTableColumns() {
		return UserDB.TAG_COLUMNS;
	}

    public static void LoadDefaultTags(Context context) {
		JSONArray decoration_tags = null;
        InputStream is;
        String tagData;
        try {  
            is = context.getAssets().open("decoration_tag.json"); 
            byte[] btArray = Utils.IS2ByteArray(is);
            tagData = new String(btArray);
            decoration_tags = new JSONArray(tagData);
        }
        catch (Exception ex) {
        	// If the asset can't be read or parsed, decoration_tags stays null and the table is
        	// left untouched.
        	Logger.e("LoadDefaultTags", ex);        
        }
        
        if (decoration_tags != null) {
	 	   // Holding sDatabaseSync keeps other code that takes the same lock out while the table
	 	   // is dropped and refilled.
	 	   synchronized(CPBaseDB.sDatabaseSync) {
				SQLiteDatabase db = UserDB.shareDB.getShareDatabase();  
				db.beginTransaction();
				// recreate the tag table
				dropTableTag(db);
				// load data
				for (int i = 0; i < decoration_tags.length(); i++) {
					JSONObject jso = decoration_tags.optJSONObject(i);
					// Each entry goes through the JSON constructor, so its parent is looked up
					// from the database as the entry is built.
					TagItem tagItem = new TagItem(jso);
					tagItem.saveObject();
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				UserDB.shareDB.releaseShareDatabase();
	 	   }
        }
    }
    
	public List<TagItem> subitems() {
		// Children are the rows whose parent column equals this tag's pkid, returned in ascending
		// id order; a tag with no children gives an empty list.
		String selection = String.format("%s = %d", PARENT_COLUMN, pkid);
		JSONArray jsa = UserDB.shareDB.executeFetch(getTableName(), getJSONObject(), 
				selection, "id ASC");
		List<TagItem> list = new ArrayList<TagItem>();
		for (int i = 0; i < jsa.length(); i++) {
			TagItem object = new TagItem(jsa.optJSONObject(i));
			list.add(object);
		}
		return list;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
    private static void dropTableTag(SQLiteDatabase readableDatabase) {
    	Logger.db(">>>> upgradeDB3");
   		try {
			// Failures are only printed, so LoadDefaultTags still goes on to insert rows.
			readableDatabase.execSQL("DROP TABLE IF EXISTS "+TBL_NAME);
			readableDatabase.execSQL("CREATE TABLE tbl_tag ("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "name TEXT, value INTEGER, parent INTEGER);");
		} catch (Exception e1) {
			e1.printStackTrace();
		}    
    }
}
