/*
 * Builds the HTTP headers and form body for calls to the web API. getHeader always adds Accept,
 * Host and Content-Type, then one Authorization digest. A GetToken call gets device and version
 * fields signed with a fixed salt. Every other call also carries a date, the stored user and push
 * ids, and an MD5 signature from getDEScode over the stored token, that date and the method's type
 * and name. getRequestBody turns a parameter map into the form body, and getUploadImgHeader
 * returns fixed headers for image upload.
 */
package com.dortavel.decoration.httpnew;

import android.content.Context;
import android.util.Log;

import com.dortavel.decoration.domain.UserItem;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.DataKeeper;
import com.dortavel.decoration.util.DataKeeperForUser;
import com.dortavel.decoration.util.MD5;
import com.dortavel.decoration.util.TimeUtil;
import com.dortavel.decoration.ws.WSHelper;
import com.garnevex.http.entity.HttpHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class RequestHelper {

	/**
	 * The list order is Accept, Host, Content-Type, Authorization. A new HttpHeader is made before
	 * each add because the list holds references, so reusing one object would change earlier
	 * entries.
	 */
	public static ArrayList<HttpHeader> getHeader(Context context, MethodEntity me) {
		ArrayList<HttpHeader> mHeader = new ArrayList<HttpHeader>();
		HttpHeader header = new HttpHeader();
		
		header.key = "Accept";
		header.value = "application/json";
		mHeader.add(header);
		
		header = new HttpHeader();
		header.key = "Host";
		header.value = "zxapp-webapiv2.outside.decoration.example";
		mHeader.add(header);
		
		header = new HttpHeader();
		header.key = "Content-Type";
		header.value = "application/x-www-form-urlencoded; charset=UTF-8";
		mHeader.add(header);
		
		
		// The method name must be non-null, since equals is called on it. Only an exact "GetToken"
		// match takes this branch.
		if (me.getMethodName().equals("GetToken")) {		
				
			Object[] param = new Object[10];
			try {
				// An empty date is passed because getDEScode ignores the date for GetToken and
				// hashes the fixed salt alone.
				param[0] = getDEScode(context, me, "");
				param[1] = 2;
				param[2] = URLEncoder.encode(android.os.Build.MODEL,"UTF-8");
				param[3] = URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8");
				param[4] = URLEncoder.encode(DecorationApplication.IMEI, "UTF-8");
				param[5] = WSHelper.webAPIMakeFakeIMEI();
				
				param[6] = DecorationApplication.versionCode;
				param[7] = DecorationApplication.versionName;
				param[8] = DecorationApplication.versionCode;
				param[9] = URLEncoder.encode(android.os.Build.VERSION.SDK,"UTF-8");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			header = new HttpHeader();
			header.key = "Authorization";
			// The Object[] is spread as the format's varargs, so slot i fills the i-th %s: ten
			// slots for ten placeholders, with param[9] (SDK) filling DeviceOS at the end. If an
			// encode throws, the later slots stay null and print as "null".
			header.value = String.format(
					"Digest u=\"YOUR_APP_ID\",r=\"%s\",SystemType=\"%s\",Model=\"%s\",Release=\"%s\",DevicesId=\"%s\",DeviceId=\"%s\",VersionCode=\"%s\",VersionName=\"%s\",AppBuild=\"%s\",PushToken=\"\",DeviceOS=\"%s\""
					,param);
			
			
			Log.e("RequestHelper_getHeader", header.value);
			Log.e("装修设备号", "IMEI : "+param[4]);
			Log.e("装修设备号", "webAPIMakeFakeIMEI : "+param[5]);
			
			mHeader.add(header);	
		} else {			
			DataHelperForCache helper = new DataHelperForCache(context.getApplicationContext());
			Cache cache = helper.Select(0,0);
			helper.Close();
			String date;
			// With no cached row the date comes from TimeUtil.getDate. Otherwise the row's
			// description must parse as a long (else NumberFormatException) and is passed to
			// TimeUtil.DataAdditive.
			if(cache == null) {
				date = TimeUtil.getDate();
			} else {	
				long DifferTime = Long.parseLong(cache.getDescription());
				date = TimeUtil.DataAdditive(DifferTime);
			}
			
			DataKeeperForUser dk_user = new DataKeeperForUser(context.getApplicationContext());
			UserItem user =  dk_user.getUser();
			// A null user leaves id "0" and an empty name and session, which encode to empty
			// strings.
			String uId = "0";
			String uName = "";
			String SessionId = "";
			if(user != null) {
				uId = String.valueOf(user.userId);
				uName = user.userName;
				SessionId = user.sessionId;
			}
			
			Object[] param = new Object[17];
			try {
				param[0] = date;
				param[1] = me.getMethodType();
				param[2] = me.getMethodName();
				// The same date string fills t and goes into the signature, so both come from one
				// value.
				param[3] = getDEScode(context, me, date);
				param[4] = URLEncoder.encode(DecorationApplication.IMEI, "UTF-8");
				param[5] = WSHelper.webAPIMakeFakeIMEI();
				
				param[6] = URLEncoder.encode(android.os.Build.MODEL,"UTF-8");
				param[7] = URLEncoder.encode(android.os.Build.VERSION.SDK,"UTF-8");
				param[8] = URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8");
				param[9] = DecorationApplication.versionName;
				param[10] = DecorationApplication.versionCode;
				
				param[11] = uId; 
				param[12] = URLEncoder.encode(uName, "UTF-8");
				param[13] = URLEncoder.encode(SessionId, "UTF-8");
			
				// Push ids are read from the dk_BdPush store, with the DecorationApplication
				// fields passed as the default argument.
				DataKeeper dk = new DataKeeper(context, "dk_BdPush");
				param[14] = dk.get("BaiduChannelId", DecorationApplication.BaiduChannelId);	
				param[15] = dk.get("BaiduUserId", DecorationApplication.BaiduUserId);	
				
				param[16] = DecorationApplication.versionCode;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			header = new HttpHeader();
			header.key = "Authorization";
			// Seventeen slots fill seventeen placeholders. The u field takes two of them, method
			// type then name, giving text such as "GET/Foo", the same text getDEScode hashes.
			header.value = String.format(
					"Digest t=\"%s\",SystemType=\"2\",u=\"%s/%s\",r=\"%s\",DevicesId=\"%s\",DeviceId=\"%s\",Model=\"%s\",DeviceOS=\"%s\",Release=\"%s\",VersionName=\"%s\",VersionCode=\"%s\",PushToken=\"\",UserId=\"%s\",UserName=\"%s\",SessionId=\"%s\",bDChannelId=\"%s\",bDUserId=\"%s\",AppBuild=\"%s\"",
					param);
			
			mHeader.add(header);
		}

		return mHeader;
	}

	// Builds the MD5 request signature from the stored token and the method
	private static String getDEScode(Context context, MethodEntity me, String date) {
		String temp;
		if (me.getMethodName().equals("GetToken")) {
			temp = "YOUR_TOKEN_SALT";
		} else {
			DataKeeper dk = new DataKeeper(context, "dk_Token");
			String Name = dk.get("TokenName", "");
			String Value = dk.get("TokenValue", "");
			
			Log.e("RequestHelper_Name", Name);
			// For type "GET" and name "Foo" the hashed text is the token name, date, sign key,
			// "GET/Foo" and token value, in that order. Missing token entries are read with "" as
			// the default.
			temp = Name + date + "YOUR_SIGN_KEY" + me.getMethodType() + "/"
					+ me.getMethodName() + Value ;
		}
		
		String code = MD5.getMD5(temp);
		Log.e("RequestHelper_加密后", code);
		return code;
	}
	
	/**
	 * Each entry adds "&key=value", and the first & is cut off at the end, so an empty map returns
	 * "". A null value becomes an empty value. Order follows HashMap iteration, not insertion, so
	 * {a=1, b=null} gives "a=1&b=" or "b=&a=1".
	 */
	public static String getRequestBody(HashMap<String , Object> postParams){
		String body = "";
		Iterator<Entry<String , Object>> iterator = postParams.entrySet().iterator();
		while(iterator.hasNext()) {
			Entry<String , Object> entry = iterator.next();
			String keyString = entry.getKey();
			String valueObject = "";
			if(postParams.get(entry.getKey()) != null){
				valueObject = postParams.get(entry.getKey()).toString();
			}
			body += "&"+keyString+"="+valueObject;
		}
		return body.isEmpty() ? body : body.substring(1);
	}
	
	/**
	 * These headers are fixed, with no date and no per-call signature, and Accept here is
	 * "text/json".
	 */
	public static ArrayList<HttpHeader> getUploadImgHeader(Context context, int length) {
		ArrayList<HttpHeader> mHeader = new ArrayList<HttpHeader>();
		HttpHeader header = new HttpHeader();
		
		header.key = "Accept";
		header.value = "text/json";
		mHeader.add(header);
		
		header = new HttpHeader();
		header.key = "Authorization";
		header.value = "Digest u=\"YOUR_APP_ID\", r=\"YOUR_UPLOAD_DIGEST\"";
		mHeader.add(header);
		
		header = new HttpHeader();
		header.key = "Host";
		header.value = "img-webapi.decoration.example";
		mHeader.add(header);
		
		header = new HttpHeader();
		header.key = "Content-Type";
		header.value = "application/x-www-form-urlencoded; charset=UTF-8";
		mHeader.add(header);
		// This logs the Content-Type value, because header was last assigned to that entry.
		Log.e("RequestHelper_getUploadImageHeader", header.value);
		
		return mHeader;
	}
}
