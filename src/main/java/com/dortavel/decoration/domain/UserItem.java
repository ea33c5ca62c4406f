/*
 * Turns a login response JSON into user fields and writes them out as a tbl_login row through
 * getJSONObject.
 */
package com.dortavel.decoration.domain;

import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;

import org.json.JSONObject;

public class UserItem extends BaseItem {
	public static final String STATUS = "status";
	public static final String MSG = "msg";
	public static final String PHOTO = "photo";
	public String userName = "";
	public int status = 0;
	public String msg = "";
	public String sessionId = "";
	public int userId = 0;
	public String photoUrl = "";
	public int userType = 0;
	public String password = "";
	public boolean currLogin;
	public String openId = "";
	
	public UserItem() {
		
	}

	public UserItem(JSONObject jobj) {
		super(jobj);
		// user_id fills both pkid and userId, so the row id follows the server's user id.
		pkid = jobj.optInt("user_id");
		status = jobj.optInt(STATUS);
		msg = jobj.optString(MSG);
		userName = jobj.optString("username");
		sessionId = jobj.optString("session_id");
		userId = jobj.optInt("user_id");
		// The photo is read from "photo" but written back as "imgUrl"; currLogin, userType,
		// password and openId are not read here and keep their defaults.
		photoUrl = jobj.optString(PHOTO);
	}

	public UserItem(JSONObject jobj, String name) {
		super(jobj);
		pkid = jobj.optInt("user_id");
		status = jobj.optInt(STATUS);
		msg = jobj.optString(MSG);
		// Same as the one-argument constructor, except the name comes from the caller rather than
		// from "username".
		userName = name;
		sessionId = jobj.optString("session_id");
		userId = jobj.optInt("user_id");
		photoUrl = jobj.optString(PHOTO);
	}

	/**
	 * Refreshes only the id, status, message and photo, leaving the name and session id untouched.
	 */
	public void updatePhotoUrl(JSONObject jobj) {
		pkid = jobj.optInt("user_id");
		status = jobj.optInt(STATUS);
		msg = jobj.optString(MSG);
		photoUrl = jobj.optString(PHOTO);
	}

	@Override
	public JSONObject getJSONObject() {
		// status and msg are not written, so they live only in memory.
		JSONObject jso = new JSONObject();
		try {
			jso.putOpt("id", pkid);
			jso.putOpt("username", userName);
			jso.putOpt("session_id", sessionId);
			jso.putOpt("user_id", userId);
			jso.putOpt("imgUrl", photoUrl);
			jso.putOpt("currlog", currLogin);
			jso.putOpt("user_type", userType);
			jso.putOpt("password", password);
			jso.putOpt("openId", openId);
			Logger.v(">>>> photoUrl : " + photoUrl);
		} catch (Exception ex) {
			Logger.e("LoginItem.getJSONObject", ex);
		}
		return jso;
	}

	@Override
	public String getTableName() {
		return "tbl_login";
	}

	@Override
	public String[] getTableColumns() {
		return UserDB.LOGIN_COLUMNS;
	}

	public int getUserId() {
		return userId;
	}
}
