/*
 * Represents one listitem row: the pkid of a member item, the pkid of the list that holds it, and
 * its position. Reading and writing map the Java field index to the column idx; the other keys
 * match the field names.
 */
package com.dortavel.decoration.domain;

import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;

import org.json.JSONObject;

public class CPListItem extends BaseItem{

	public int item;
	
	/**
	 * Stored as column idx; CPList sorts and pages on it.
	 */
	public int index;
	public int list;

	public CPListItem(){
		super();
	}
	
	public CPListItem(JSONObject jobj){
		super(jobj);
		
		item = jobj.optInt("item");
		index = jobj.optInt("idx");
		list = jobj.optInt("list");
	}	

	@Override
	public JSONObject getJSONObject() {
		JSONObject jsonObject = new JSONObject();		
		try {
			jsonObject.putOpt("id", pkid);
			jsonObject.putOpt("item", item);
			jsonObject.putOpt("idx", index);
			jsonObject.putOpt("list", list);
		} catch (Exception e) {
			Logger.e("getJSONObject", e);
		}
		return jsonObject;
	}

	@Override
	public String getTableName() {
		return "listitem";
	}

	@Override
	public String[] getTableColumns() {
		return UserDB.ITEM_COLUMNS;
	}

}
