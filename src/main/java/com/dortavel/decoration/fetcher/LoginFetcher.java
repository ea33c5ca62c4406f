/*
 * Handles login, logout, registration and third-party login requests and keeps the current user in
 * static state. Requests go out through ApiHelper under task ids 604, 605, 606 and 608; all but
 * registration reply to a caller-supplied listener, while registration parses its own reply.
 * saveLoginUser broadcasts the login action, stores the user through DataKeeperForUser and marks
 * it current in the shared login table, clearing the previous user's flag in the same transaction.
 * The static getters read DataKeeperForUser, so until an instance is constructed they return null,
 * 0 and false.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.ThemeSetting;
import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.entity.RegistResultEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.persist.CPBaseDB;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.DataKeeperForUser;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFetcher {
	/**
	 * Current user in memory: set by saveLoginUser, cleared by deleteLoginUser.
	 */
	public static UserItem loginItem = null;

	private static int userId = 0;
	private static String sessionId = "";
	
	private static DataKeeperForUser mDKUser;

	protected static Context mContext;
	
	/**
	 * Each construction replaces the static context and DataKeeperForUser used by every static
	 * method.
	 */
	public LoginFetcher(Context context) {
		mContext = context;
		mDKUser = new DataKeeperForUser(mContext);
	}

	public interface OnRegistListener {
		public void onSuccess(RegistResultEntity resultEntity);
		public void onFailed(String msg);
	}
	
	
	/**
	 * The password goes under the key passWord, unlike regist's password; keys are sent as the
	 * parameter names exactly as written.
	 */
	public void loginFromNetwork(RequestListener mLoginRequestListener, String userName, String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("passWord", password);
		params.put("deviceId", ThemeSetting.sSetting.mAppId);
		ApiHelper.getData(mContext, 605, params, mLoginRequestListener);
	}

    public void logoutFromNetwork(RequestListener requestListener, int uid, String sessionId)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", uid);
        params.put("sessionId", sessionId);
        ApiHelper.getData(mContext, 606, params, requestListener);
    }
	
	/**
	 * Takes a query string such as userId=12&sessionId=abc&username=tom, converts it to JSON and
	 * adds user_id and status 0 before building the UserItem. A missing or non-numeric userId
	 * makes Integer.parseInt throw before anything is saved. The user is saved as current and the
	 * username is returned.
	 */
	public String parseLoginInfoWithRegURL(String paramString) {
        JSONObject loginJson = Utils.urlParamStringToJSON(paramString);
		int userId = Integer.parseInt(loginJson.optString("userId"));
		String sessionString = loginJson.optString("sessionId");
		try {
			loginJson.putOpt("user_id", userId);
			loginJson.putOpt("status", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		loginItem = new UserItem(loginJson, loginJson.optString("username"));
		loginItem.userId = userId;
		loginItem.sessionId = sessionString;
		loginItem.photoUrl = "http://webapi.example/Upload/HeadImg/system/0.jpg";
		if (loginItem != null) {
			saveLoginUser(loginItem);
		}
		return loginJson.optString("username");
	}


    /**
     * Users without a userName are skipped. Under CPBaseDB.sDatabaseSync, one transaction covers
     * saving the new user and clearing the old user's currLogin flag; an exception ends it without
     * setTransactionSuccessful, and the shared database is released in every case. A pkid of 0
     * takes the userId, e.g. userId 42 gives pkid 42.
     */
    private void updateLoginDatabase(UserItem users, UserItem oldUser)
    {
        if ((users == null) || (TextUtils.isEmpty(users.userName)))
            return;
        synchronized (CPBaseDB.sDatabaseSync)
        {
            SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
            db.beginTransaction();
            try
            {
                Log.e("ZZP", ">>>> LoginFetcher updateLoginDatabase  beginTransaction");
                Log.e("ZZP", ">>>> LoginFetcher updateLoginDatabase  loginItem photoUrl : " + users.photoUrl);
                Log.e("ZZP", ">>>> LoginFetcher updateLoginDatabase  loginItem pkid : " + users.pkid);
                Log.e("ZZP", ">>>> LoginFetcher updateLoginDatabase  loginItem username : " + users.userName);
                if (users.pkid == 0)
                {
                    users.pkid = users.userId;
                }
                users.saveObject();
                if ((oldUser != null) && (oldUser.currLogin))
                {
                    oldUser.currLogin = false;
                    oldUser.saveObject();
                }
                db.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
                UserDB.shareDB.releaseShareDatabase();
            }
            Log.e("ZZP", ">>>> LoginFetcher updateLoginDatabase  setTransactionSuccessful <");
        }
    }

	/**
	 * Reads the single tbl_login row whose currlog is 'true', under the same lock and
	 * shared-database hold as the writes.
	 */
	public static JSONObject getLoginJSON() {
		JSONObject mLoginJo;
		synchronized (CPBaseDB.sDatabaseSync) {
			UserDB.shareDB.getShareDatabase();
			mLoginJo = UserDB.shareDB.fetchUniqueObj("tbl_login",
					UserDB.LOGIN_COLUMNS,
					"currlog='true'");
			UserDB.shareDB.releaseShareDatabase();
		}
		Logger.v("###### 获取数据库中用户登录信息 ：　" + mLoginJo);
		return mLoginJo;
	}

	/**
	 * The previous user is read before InsertUser stores the new one, so updateLoginDatabase can
	 * clear that user's currLogin flag.
	 */
	public void saveLoginUser(UserItem item) {
		upDateMessageInfo(true);
		loginItem = item;
        UserItem oldUser = mDKUser.getUser();
		mDKUser.InsertUser(item);
        updateLoginDatabase(item, oldUser);
	}

	private void upDateMessageInfo(boolean isLogin){
		if (isLogin){
			// Login resets the face time before broadcasting; logout only broadcasts.
			Utils.resetFaceTime(mContext);
			mContext.sendBroadcast(new Intent("action_decration_login"));
		}else {
			mContext.sendBroadcast(new Intent("action_decration_logout"));
		}
	}
	
	/**
	 * Falls back to the stored user when none is in memory, so the database row is still marked
	 * not current after the keeper's copy is deleted; with no user at all, updateLoginDatabase
	 * returns at its null check.
	 */
	public void deleteLoginUser() {
		upDateMessageInfo(false);
		if(loginItem == null)
			loginItem = mDKUser.getUser();
		mDKUser.DeleteUser();
		if(loginItem != null)
			loginItem.currLogin = false;
		updateLoginDatabase(loginItem, null);
		loginItem = null;
	}

	  /**
	   * Each static getter turns any exception, such as mDKUser not yet created, into null, 0 or
	   * false.
	   */
	  public static String getUsername()
	  {
	    try
	    {
	      return mDKUser.getUser().userName;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }

	public static int getUserId() {
		try {
			return mDKUser.getUser().userId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	  public static boolean isLogin()
	  {
	    try
	    {
	      return mDKUser.getUser().currLogin;
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return false;
	  }
	  
	  
		/**
		 * A network exception only shows a toast and calls neither listener method. On a reply,
		 * status 200 calls onSuccess with the parsed entity and any other status calls onFailed
		 * with its msg; cache and cancel events are ignored.
		 */
		public void regist(String uname, String email, String password, final OnRegistListener registListener) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userName", uname);
			params.put("email", email);
			params.put("password", password);
			ApiHelper.getData(mContext, 604, params, new RequestListener() {
				
				@Override
				public void onException(BaseException arg0, int arg1) {
					UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
				}

				@Override
				public void onComplete(String jsonData, int arg1) {
					Log.i("注册帐号", "jsonData:" + jsonData);
					Gson gson = new Gson();
					Type type = new TypeToken<RegistResultEntity>(){}.getType();
					RegistResultEntity resultEntity = gson.fromJson(jsonData, type);
					if(resultEntity.status == 200) {
						if(registListener != null)
							registListener.onSuccess(resultEntity);
					} else {
						if(registListener != null)
							registListener.onFailed(resultEntity.msg);
					}
				}
				
				@Override
				public void onCache(String jsonData, int reqType) {
					
				}
				
				@Override
				public void onCancel() {
				}
			});
		}
		
		/**
		 * code is sent as openId and catalog as oAuthServer; the reply for task id 608 goes to the
		 * caller's listener.
		 */
		public void oAuthsLogin(String code, int catalog, RequestListener listener) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("openId", code);
			params.put("oAuthServer", catalog);
			ApiHelper.getData(mContext, 608, params, listener);
		}
		
		
}
