/*
 * Holds an emoticon's text code and the asset path of its image. It is built either from an image
 * file name or from a JSON object with the keys emoticon and url.
 */
package com.dortavel.decoration.domain;

import com.dortavel.decoration.util.Logger;

import org.json.JSONObject;

/**
 * 描述: 表情Item
 */
public class EmoticonItem {

	/*本地资源文件夹*/
	public static String LOCAT_EMOTICON_PATH = "emoticon";
	public static String LOCAT_EMOTICON_DEL = "FACEDELICON";
	public static String EMOTICON = "emoticon";
	public static String URL = "url";
	
	private String emoticon = null;
	private String url  = null;
	
	public EmoticonItem(){
		emoticon = "";
		url = "";
	}
	
	/**
	 * From "smile_1.png": the text up to the first dot gives "smile_1", underscores become colons
	 * to give "smile:1", and url is "emoticon/smile_1.png", using the full file name.
	 */
	public EmoticonItem(String emoticon_name){
		
		// 获取表情名：将表情后缀去除
		if(emoticon_name.contains("."))
			this.emoticon = emoticon_name.substring(0, emoticon_name.indexOf("."));
		else {
			this.emoticon = emoticon_name;
		}
		this.emoticon = this.emoticon.replace("_", ":");
		this.url = LOCAT_EMOTICON_PATH + "/" + emoticon_name;
		Logger.v(">>> emoticon : " + this.emoticon);
		Logger.v(">>> url : " + this.url);
	}
	
	public EmoticonItem(JSONObject jobj){
		this.emoticon = jobj.optString(EMOTICON);
		this.url = jobj.optString(URL);
		Logger.v(">>> emoticon : " + this.emoticon);
		Logger.v(">>> url : " + this.url);
	}
	public String getEmoticon() {
		return emoticon;
	}
	public void setEmoticon(String emoticon) {
		this.emoticon = emoticon;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
