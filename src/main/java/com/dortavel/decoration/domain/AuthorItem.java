/*
 * Models an author row of tbl_author with a name and photo URL. AuthorItemFromId loads a stored
 * author by id and getJSONObject writes the row back. convertAuthorDict turns a network user
 * dictionary into that row shape, building the photo URL from the user id when none is given.
 */
package com.dortavel.decoration.domain;

import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorItem extends BaseItem {
    public String name = "";
    public String photoUrl = "";

    // ///////////////////////////////////
    // livecycle
    public AuthorItem() {
        super();
        name = "";
        photoUrl = "";
    }

    public AuthorItem(int pkid) {
        super(pkid);
        // Name and photo start as a single space; AuthorItemFromId uses this item's JSON as the
        // column template when loading by id.
        name = " ";
        photoUrl = " ";
    }

    public AuthorItem(JSONObject jobj) {
        super(jobj);
        if (jobj != null) {
            name = jobj.optString("name");
            photoUrl = jobj.optString("photo_url");
        }
    }

    // ///////////////////////////////////
    // special the author item
    public static AuthorItem AuthorItemFromId(int id) {
        // Non-positive ids give null without a lookup.
        if (id <= 0) {
            return null;
        }

        AuthorItem authorItem = new AuthorItem(id);
        JSONObject jso = UserDB.shareDB.objectWithId(authorItem.getTableName(), authorItem.getJSONObject(), id);
        // The row read with the id-only template is wrapped in a new AuthorItem.
        return new AuthorItem(jso);
    }

    public static String getUserFaceUrl(int userId) {
        // A zero id gives null rather than a URL.
        if (userId == 0) {
            return null;
        } else {
            // Rounds the id up to the next multiple of 10000 for the folder: id 12345 gives folder
            // 20000, and exactly 20000 gives 30000.
            int j = (userId / 10000 + 1) * 10000; // new userface folder
            // logic
            String faceUrl = String.format(
                    "http://img.bbs.homesite.example/uploadfiles/sign/100/%d/%d.jpg", j, userId);
            return faceUrl;
        }
    }

    // ///////////////////////////////////
    // database
    @Override
    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("id", pkid);
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("photo_url", photoUrl);

            return jsonObject;
        } catch (Exception e) {
            Logger.e("getJSONObject", e);
            return jsonObject;
        }
    }

    // ///////////////////////////////////
    // implementation
    public static JSONObject convertAuthorDict(JSONObject jso) {
        JSONObject newObj = new JSONObject();
        // The id comes from "userid", then "userId", then "id", taking the first positive value;
        // if none is positive the method returns null.
        int authId = jso.optInt("userid");
        authId = (authId > 0 ? authId : jso.optInt("userId"));
        authId = (authId > 0 ? authId : jso.optInt("id"));

        if (authId <= 0) {
            return null;
        } else {
			try {
                newObj.putOpt("id", authId);

                // fetch
                String dataString = jso.optString("username");
                if (dataString == null || dataString.length() == 0) {
                    dataString = jso.optString("userName");
                }
                if (dataString == null || dataString.length() == 0) {
                    dataString = jso.optString("name");
                }
                newObj.putOpt("name", dataString);

				/**
				 * use the given user face if any, otherwise build the url from the user id
				 */
				dataString = jso.optString("userface");
				if(dataString == null || dataString.length() == 0){
					dataString = jso.optString("userFace");
				}
				// optString never returns null, so an empty face string falls through to a URL
				// built from the id.
				if (dataString.length() > 0) {
					newObj.putOpt("photo_url", dataString);
				} else {
					dataString = getUserFaceUrl(authId);
					if (dataString != null){
						newObj.putOpt("photo_url", dataString);
					}
				}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return newObj;
    }

    @Override
    public String getTableName() {
        return "tbl_author";
    }

    @Override
    public String[] getTableColumns() {
        return UserDB.AUTHOR_COLUMNS;
    }
}
