/*
 * Parses a Weibo user JSON reply into its id and screen name, returning null if the text is not a
 * JSON object.
 */
package com.dortavel.decoration.sina;

import org.json.JSONObject;

/**
 * 新浪微博用户（users/show 的回答）
 */
public class User {

	public String id;
	public String screen_name;

	/** 解析失败时返回 null */
	public static User parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			User user = new User();
			// Prefers idstr and falls back to id; for example {"id":123} gives "123".
			user.id = obj.optString("idstr", obj.optString("id"));
			user.screen_name = obj.optString("screen_name");
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
