/*
 * Saves and reads strings in the "DORTAVEL" preferences file opened in multi-process mode. The
 * context given to the constructor is kept in a static field and used whenever a null context is
 * passed, so a constructor call must come first. Exceptions are printed and swallowed, and
 * getString then returns "" rather than the default.
 */
package com.dortavel.decoration.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesUtil {
	private static Context mContext;

	public SharedPreferencesUtil(Context context) {
		mContext = context;
	}
	
	public static void saveString(Context context,String key, String value) {
		try {
			Log.e("ZZP", ">>> key,value : ["+key+" , "+value+"]");
			if(context==null){
				context=mContext;
			}
			SharedPreferences sharedPref = context.getSharedPreferences("DORTAVEL", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getString(Context context,String key) {
		return getString(context, key,"");
	}

	public static String getString(Context context, String key, String defStr){
		String result = "";
		try {
			if(context==null){
				context=mContext;
			}
			SharedPreferences sharedPref = context.getSharedPreferences("DORTAVEL", Context.MODE_MULTI_PROCESS);
			result = sharedPref.getString(key, defStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
