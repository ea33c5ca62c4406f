/*
 * Builds EmoticonItems from the file names under EmoticonItem.LOCAT_EMOTICON_PATH in the app
 * assets, keeping them in one static list shared by all callers.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;

import com.dortavel.decoration.domain.EmoticonItem;
import com.dortavel.decoration.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 本地表情
 * 
 */ 
public class LocalEmoticonFetcher {
	
	/** 本地表情列表 */
	public static List<EmoticonItem> emoticonList = new ArrayList<EmoticonItem>();
	
	private static Context mCtx;
	
	/**
	 * Each call clears the shared static list and fills it again from the assets.
	 */
	public static List<EmoticonItem> getLocalEmoticonList(Context ctx) {
		mCtx = ctx;
		try {
			// If listing throws, the clear is skipped and the list from the previous call is
			// returned.
			String[] emoticonNameList = ctx.getResources().getAssets().list(EmoticonItem.LOCAT_EMOTICON_PATH);
			emoticonList.clear();
			for(int i = 0 ; i < emoticonNameList.length ; i ++) {
				Logger.v(" >>> emoticonList [" + i + "] > : " + emoticonNameList[i]);
				EmoticonItem mEmoticonItem = new EmoticonItem(emoticonNameList[i]);
				emoticonList.add(mEmoticonItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return emoticonList;
	}

}
