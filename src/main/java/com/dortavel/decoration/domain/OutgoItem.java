/*
 * Represents one expense record of tbl_outgo: amount, category tag, date, description, photo and
 * account. Items come from JSON (a single object or an array), from a row loaded by id, or from
 * the default constructor. getJSONObject writes the same keys back, so the JSON constructor can
 * read them.
 */
package com.dortavel.decoration.domain;

import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutgoItem extends BaseItem {
	
	public Calendar date;
	public TagItem type;
	public double amounts;
	public String desc;
	public String photo;
	public String accountId;
	
	public OutgoItem() 
	{
		super();
		amounts = 0;
		desc = "";
		photo = null;
		accountId = null;
		
		date = Calendar.getInstance();
		// default outgo tag
		type = new TagItem(135);
	}
	
	public OutgoItem(JSONObject jobj)
	{
		super(jobj);
		
		// The date is read as whole seconds, matching getJSONObject, which divides milliseconds by
		// 1000. A missing photo_url or account_id becomes an empty string rather than the null the
		// default constructor sets.
		type = new TagItem(jobj.optInt("type"));
		desc = jobj.optString("desc");
		date = Utils.parseLiteDate(jobj.optInt("date"));
		photo = jobj.optString("photo_url");
		amounts = jobj.optDouble("amounts", 0);
		accountId = jobj.optString("account_id");
	}
	
	public OutgoItem(int id)
	{
		this(UserDB.shareDB.objectWithId("tbl_outgo", 
				(new OutgoItem()).getJSONObject(), id));
	}
	
	/**
	 * Elements that are not JSON objects are skipped, so the list can be shorter than the array.
	 */
	public static List<OutgoItem> parseArray(JSONArray jsa)
	{
		List<OutgoItem> list = new ArrayList<OutgoItem>();
		
		for (int i=0;i<jsa.length();i++)
		{
			JSONObject jso = jsa.optJSONObject(i);
			if (jso != null)
			{
				list.add(new OutgoItem(jso));
			}
		}
		
		return list;
	}
	
	@Override
	public JSONObject getJSONObject()
	{
		JSONObject newObj = new JSONObject();
		try
		{
			newObj.putOpt("id", pkid);
			newObj.putOpt("amounts", amounts);
			newObj.putOpt("type", type == null ? 0 : type.pkid);
			newObj.putOpt("date", date.getTime().getTime()/1000);
			newObj.putOpt("desc", desc);
			newObj.putOpt("photo_url", photo);
			newObj.putOpt("account_id", accountId);
		} catch (Exception e) {
		}
		
		return newObj;
	}
	
	@Override
	public String getTableName()
	{
		return "tbl_outgo";
	}
	
	@Override
	public String[] getTableColumns()
	{
		return UserDB.OUTGO_COLUMNS;
	}
	
	public void deleteItem()
	{
		UserDB.shareDB.deleteObject(getTableName(), pkid);
	}
}
