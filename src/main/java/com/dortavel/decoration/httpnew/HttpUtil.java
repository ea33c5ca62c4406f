/*
 * Sends POST requests through the async HTTP library. The latest request object is kept in a
 * shared static field, which cancel then uses to forward a task id. Cancel does nothing until a
 * post has run.
 */
package com.dortavel.decoration.httpnew;

import android.content.Context;
import android.util.Log;

import com.garnevex.http.async.HttpRequest;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.entity.HttpHeader;

import java.util.ArrayList;

public class HttpUtil {
	
	private static HttpRequest req;
	/**
	 * POST请求方式
	 * @param context
	 * @param TaskId
	 * @param Url
	 * @param requestBody
	 * @param Headers
	 * @param listener
	 */
	public static void HttpUtilPost(Context context, int TaskId,String Url, String requestBody , ArrayList<HttpHeader> Headers , RequestListener listener) {
		
		Log.e("HttpUtil",Url);
		req = new HttpRequest(context, Url, TaskId, requestBody , Headers , listener);
		req.post();
	}
	
	
	public static void cancel(int TaskId){
		if (req != null) {
			req.AsyncCancel(TaskId);
		}
	}
}
