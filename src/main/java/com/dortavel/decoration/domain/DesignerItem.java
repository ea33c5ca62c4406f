/*
 * Holds a designer row of tbl_desinger and converts server JSON into the key layout that the JSON
 * constructor and getJSONObject use. convertDesingerDict maps a designer record to id, name,
 * userface, article_count and image1 to image4. convertDesingerSocialInfoDict maps the social
 * counts and takes its id from the static mId. mId is set only by the int constructor, so loading
 * a designer by id must come before converting that designer's social data, and all instances
 * share that value.
 */
package com.dortavel.decoration.domain;

import android.util.Log;

import com.dortavel.decoration.persist.UserDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesignerItem extends BaseItem{
	
	/**
	 * Shared by every instance and overwritten on each load by id; it holds the id of the most
	 * recent such load, or 0 before any.
	 */
	public static int mId = 0;
	
	public String name = null;
	public String userface = null;
	
	public String article_count = "";
	

	public String about = "";
	public String address = "";
	public String reg_date = "";
	public String phone = "";
	
	// 图片信息
	public String image1 = "";
	public String image2 = "";
	public String image3 = "";
	public String image4 = ""; 
	
	
	// 设计师社交信息
	public String follower_conut = "";
	public String followed_user_conunt = "";
	public String reply_article_count = "";
	
	public String my_group_count = "";
	public String joined_grounp_count = "";
	

	
	
	public DesignerItem(){
		super();
	}
	
	
	/**
	 * Only name, userface, article_count and image1 to image4 are read; about, address, phone,
	 * reg_date and the social fields keep their defaults.
	 */
	public DesignerItem(JSONObject jobj){
		super(jobj);		
		if(jobj != null){
			name = jobj.optString("name");					
			userface = jobj.optString("userface");
			article_count = jobj.optString("article_count");
			
			image1 = jobj.optString("image1");
			image2 = jobj.optString("image2");
			image3 = jobj.optString("image3");
			image4 = jobj.optString("image4");
		}
	}	
	
	
    public DesignerItem(int id){
        this(UserDB.shareDB.objectWithId("tbl_desinger", new DesignerItem().getJSONObject(), id ));
        mId = id ;
    }
	
	
	/**
	 * Writes id plus the same keys the JSON constructor reads; any exception is swallowed and the
	 * object built so far is returned.
	 */
	public JSONObject getJSONObject() {
		JSONObject jsonObj = new JSONObject();
		
		try {
			jsonObj.putOpt("id", pkid);		
			jsonObj.putOpt("name", name);
			jsonObj.putOpt("userface", userface);	
			
			jsonObj.putOpt("article_count", article_count);	
			
			jsonObj.putOpt("image1",image1 );
			jsonObj.putOpt("image2",image2 );
			jsonObj.putOpt("image3",image3 );
			jsonObj.putOpt("image4",image4 );
			
		
	
		} catch (Exception e) {
		}
		return jsonObj;		
	}
	
	
	/**
	 * Entries that are not JSON objects are skipped, so the result can be shorter than the array.
	 */
	public static List<DesignerItem> parseArray(JSONArray jsa){				
		List<DesignerItem> objs = new ArrayList<DesignerItem>();		
		for (int i = 0; i < jsa.length(); i++) {			
			JSONObject jso = jsa.optJSONObject(i);
			if (jso != null) {								
				objs.add(new DesignerItem(jso));
			}			
		}		
		return objs;
	}		
	
	
	public static String convertImageUrl(String urlString){
		
		if (urlString == null)
			return null;		
		return urlString.replaceAll("\\/", "/");
	}	
	
	/**
	 * The id is mId, not a value from obj, so it reflects the last DesignerItem(int) call.
	 */
	public static JSONObject  convertDesingerSocialInfoDict(JSONObject obj){
		
		
    	JSONObject tmpDict = new JSONObject() ;
	    
	    try {
		    	tmpDict.putOpt( "id", DesignerItem.mId) ;
		    
		        tmpDict.putOpt("follower_conut", obj.optString("follower_conut")) ;       	
		        tmpDict.putOpt("follower_user_conunt",obj.optString("follower_user_conunt")) ;      	
		        tmpDict.putOpt("reply_article_count", DesignerItem.convertImageUrl(obj.optString("reply_article_count"))) ;
	        
		        tmpDict.putOpt("my_group_count", obj.optString("my_group_count")) ;		        
		        tmpDict.putOpt("joined_grounp_count", obj.optString("joined_grounp_count")) ;
	    	
			
		} catch ( JSONException e) {
			
			e.printStackTrace();
			Log.e("czq", "convertDesingerSocialInfoDict err = " + e.toString()) ;
		}
	    

	    
		return tmpDict ;
	}	
	
	public static JSONObject convertDesingerDict(JSONObject obj){
    	
    	JSONObject tmpDict = new JSONObject() ;
    	try {    		
   		
    		int desingerId = 0 ;
    		// The server's userId becomes id and articleCount becomes article_count; missing
    		// values give 0 and empty strings.
    		desingerId = obj.optInt("userId") ;
			tmpDict.putOpt("id",desingerId) ;
			tmpDict.putOpt("id",desingerId) ;
			tmpDict.putOpt("name", obj.optString("name")) ;    	
			tmpDict.putOpt("userface", DesignerItem.convertImageUrl(obj.optString("userface"))) ;    	
			tmpDict.putOpt("article_count", obj.optString("articleCount")) ;    	    	
	    	ArrayList<String> picUrls = new ArrayList<String>() ;	    	
	    	JSONArray picArr = obj.optJSONArray("picList") ;
	    	// A missing or empty picList leaves every image key absent.
	    	if (picArr != null && picArr.length() > 0 ) {
	    		
	    		picUrls.clear() ;
	    		
				for (int i = 0; i < picArr.length(); i++) {
					
					String itemStr = picArr.optString(i);	
					if (itemStr == null || itemStr.length() == 0)
						continue ;
					
	    			picUrls.add(DesignerItem.convertImageUrl(itemStr)) ;	
	    			// empty entries are skipped, so the url just added is the last one
	    			String converted = picUrls.get(picUrls.size() - 1) ;
	    			
 	    			// Entries holding the text null, which optString returns for a JSON null, are
 	    			// skipped and leave their slot empty.
 	    			if (converted.equals("null") == true) {
	    				continue ;
	    			}
	    			
	    			// The slot follows the entry's position i in picList, not the number of images
	    			// kept. For ["", "a", "b"], image1 is absent, image2 is a and image3 is b.
	    			// Entries after the fourth fill no slot.
	    			switch (i) {
	    			case 0:
	    				tmpDict.putOpt("image1", converted) ;
						break;
	    			case 1:
	    				tmpDict.putOpt("image2", converted) ;
						break ;
	    			case 2:
	    				tmpDict.putOpt("image3", converted) ;
						break ;
	    			case 3:
	    				tmpDict.putOpt("image4", converted) ;
						break ;	    			
					}    			    			

				}		//for循环结束
			}
	    	
	    	   	

		} catch (JSONException e) {
			
			e.printStackTrace();
			Log.e("czq", "convertDesingerDict err = " + e.toString()) ;
			
		}
    	return tmpDict ;
    }


	@Override
	public String getTableName() {
		return "tbl_desinger";
	}


	@Override
	public String[] getTableColumns() {	
		return UserDB.DESINGER_COLUMNS;
	}
	
	
	
	
	
}
