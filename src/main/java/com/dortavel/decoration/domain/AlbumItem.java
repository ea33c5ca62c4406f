/*
 * Models an album row of tbl_album, read from a stored JSON row with id, author, img_url and title
 * and written back through getJSONObject. convertAlbumDict reshapes a network dictionary into that
 * stored form, saving the author on the way, and parseArray builds items from a JSON array.
 */
package com.dortavel.decoration.domain;

import com.dortavel.decoration.persist.UserDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumItem extends BaseItem {
    public AuthorItem author;
    public String image = "";
    public String title = "";

    public boolean isCollect;
    // ///////////////////////////////////
    // livecycle
    public AlbumItem() {
        super();
        image = "";
        title = "";
    }

    public AlbumItem(JSONObject jobj) {
        super(jobj);
        // AuthorItemFromId gives null for a missing or non-positive author id, so author may be
        // null.
        author = AuthorItem.AuthorItemFromId(jobj.optInt("author"));
        image = jobj.optString("img_url");
        title = jobj.optString("title");
    }

    // ///////////////////////////////////
    // database
    public JSONObject getJSONObject() {
        JSONObject newObject = new JSONObject();
        try {
            newObject.putOpt("id", pkid);
            // A null author is stored as author id 0.
            newObject.putOpt("author", (author == null) ? 0 : author.pkid);
            newObject.putOpt("img_url", image);
            newObject.putOpt("title", title);

        } catch (Exception e) {}
        return newObject;
    }

    public static List<AlbumItem> parseArray(JSONArray jsa) {
        List<AlbumItem> list = new ArrayList<AlbumItem>();
        for (int i = 0; i < jsa.length(); i++) {
            JSONObject jso = jsa.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (jso != null) {
                list.add(new AlbumItem(jso));
            }
        }
        return list;
    }
    
    public static String convertImageUrl(String imgUrl) {
        // Relative paths get the site host prefixed, so "a/b.jpg" becomes the host URL followed by
        // "a/b.jpg". Absolute http or https URLs are returned unchanged.
        if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
            return "http://family.homesite.example/" +imgUrl;
        } else {
            return imgUrl;
        }
    }
    
	public static JSONObject convertAlbumDict(JSONObject jso) {
		JSONObject newObj = new JSONObject();
		int optInt = jso.optInt("id");
		try {
			newObj.putOpt("id", optInt);
			newObj.putOpt("title", jso.optString("name"));
			newObj.putOpt("img_url", AlbumItem.convertImageUrl(jso.optString("imageUrl")));
			
			JSONObject authorObj = AuthorItem.convertAuthorDict(jso);
			// The author is saved to tbl_author and only its id is kept. With no usable user id,
			// convertAuthorDict returns null and 0 is stored.
			newObj.putOpt("author", (authorObj==null)?0:new AuthorItem(authorObj).saveObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newObj;
	}

    // ///////////////////////////////////
    // implementation
    public String getTableName() {
        return "tbl_album";
    }

    public String[] getTableColumns() {
        return UserDB.ALBUM_COLUMNS;
    }
}
