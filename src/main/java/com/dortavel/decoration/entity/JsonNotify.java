/*
 * Parses a notification JSON string into four public fields.
 */
package com.dortavel.decoration.entity;

import org.json.JSONObject;

public class JsonNotify {

	public String Message;
	public String Title;
	public String Data;
	public int Type;

	/**
	 * Reads all four keys with strict getters, so a missing key, a non-integer Type or malformed
	 * text prints the trace and returns null; callers must check for null.
	 */
	public static JsonNotify JsonToMsg(String jsonData) {

		JsonNotify entity = new JsonNotify();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			entity.Message = jsonObject.getString("Message");
			entity.Title = jsonObject.getString("Title");
			entity.Type = jsonObject.getInt("Type");
			entity.Data = jsonObject.getString("Data");
		} catch (Exception e) {
			e.printStackTrace();
			entity = null;
		}
		return entity;
	}

}
