/*
 * Models one multimedia record (photo path, text note, sound path and length) stored in
 * tbl_multimedia and exchanged as JSON. The JSON constructor and getJSONObject use the same keys,
 * so an instance written out and read back keeps its values, with pkid under id. mediaFromId and
 * getMediaCount go to the shared UserDB.
 */
package com.dortavel.decoration.domain;

import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiMedia extends BaseItem {
	public String photo_file    = "";
	public String text_comment  = "";
    public String audio_file    = "";
    public long audio_length    = 0;
    
    public boolean bSelect		= false;
    
    public MultiMedia()
    {
    	super();
    }
    
    public MultiMedia(JSONObject jobj)
    {
    	super(jobj);
    	
    	photo_file = jobj.optString("photo_url");
    	text_comment=jobj.optString("text_msg");
    	audio_file = jobj.optString("sound_url");
    	audio_length = jobj.optInt("sound_length");
    }
    
    /**
     * Returns null for an id of 0 or below without touching the database. Otherwise it builds the
     * item from the row objectWithId returns, passing along a default instance's JSON with the id.
     */
    public static MultiMedia mediaFromId(int id)
    {
    	MultiMedia media = null;
    	
    	if (id > 0) {
    		media = new MultiMedia(UserDB.shareDB.objectWithId("tbl_multimedia", 
    				(new MultiMedia()).getJSONObject(), id));
    	}
    	
    	return media;
    }
    
    @Override
	public JSONObject getJSONObject() {
		JSONObject jso = new JSONObject();
		try {
			jso.putOpt("id", pkid);
			jso.putOpt("photo_url", photo_file);
			jso.putOpt("text_msg", text_comment);
			jso.putOpt("sound_url", audio_file);
			jso.putOpt("sound_length", audio_length);
		}
		catch (JSONException e) {
			Logger.e("MultiMedia.getJSONObject()", e);
		}
		
		return jso;
	}
    
    @Override
	public String getTableName() {
		return "tbl_multimedia";
	}
    
    @Override
	public String[] getTableColumns() {
		return UserDB.MMEDIA_COLUMNS;
	}
    
    /**
     * Returns the directory part of the photo's absolute path: /a/b/c.jpg gives /a/b.
     */
    public String getSaveDir() {
    	File file = new File(photo_file);
    	String pathString = file.getAbsolutePath();
    	return pathString.substring(0, pathString.lastIndexOf(File.separator));
    }
    
    /**
     * Formats audio_length seconds as minutes and seconds: 125 gives 2 and 5, shown as 02:05.
     */
    public String timeString() {
    	int totalSec = (int)audio_length;
    	int min = totalSec / 60;
    	int sec = totalSec % 60;
    	
    	return String.format("%1$02d:%2$02d", min, sec);
    }
    
    public static int getMediaCount() {
    	return UserDB.shareDB.getCountOfTable("tbl_multimedia", null);
    }
}
