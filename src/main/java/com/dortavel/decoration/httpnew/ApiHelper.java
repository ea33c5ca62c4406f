/*
 * Routes every API call by integer task id. For each id, getData chooses a plain POST, a cache
 * read handed to listener.onCache followed by a POST, or a dedicated builder for the token, OAuth
 * and chat image cases. Every request path gets a MethodEntity from TaskType.getMethod and headers
 * from RequestHelper. It then posts through HttpUtil.HttpUtilPost to webapi_base_url plus
 * methodType/methodName, together with the task id that cancle also passes to HttpUtil. Cache
 * reads go through DataHelperForCache, keyed by a cache type and a user id.
 */
package com.dortavel.decoration.httpnew;

import android.content.Context;
import android.util.Log;

import com.dortavel.decoration.R;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.CacheType;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.util.Logger;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.entity.HttpHeader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no state: all members are static, and each cache read opens and closes its own
 * DataHelperForCache.
 */
public class ApiHelper {

	/**
	 * 先读缓存数据，再请求
	 * @param context
	 * @param TaskId
	 * @param params
	 * @param listener
	 */
	public static void getData(Context context, int TaskId,
			HashMap<String, Object> params,
			RequestListener listener){
		// Passes isUpdate as false, so for task ids that have a cache step, any cached content
		// reaches listener.onCache before the request is started.
		getData(context,TaskId,params,listener,false);
	}


	/**
	 * 代理接口方法
	 * @param context
	 * @param TaskId
	 * @param params
	 * @param listener
	 * @param isUpdate 为true时不读缓存
	 */
	public static void getData(Context context, int TaskId,
			HashMap<String, Object> params,
			RequestListener listener,boolean isUpdate ){
		// Ids without a case fall to default, which sends nothing and does not call the listener.
		// A new endpoint needs its own case here to be sent at all.
		switch (TaskId) {
		case 100:
			// Token requests ignore params and isUpdate.
			getToken(context, TaskId, listener);
			break;
		case 102:
			post(context, TaskId, params, listener);
			break;
		case 103:
			post(context, TaskId, params, listener);
			break;
		case 200:
			// Reads cache type 7 first unless isUpdate is true, then posts.
			GetGroupTypeList(context, TaskId, params, listener, isUpdate);
			break;
		case 201:
			post(context, TaskId, params, listener);
			break;
		case 202:
			post(context, TaskId, params, listener);
			break;
		case 203:
			post(context, TaskId, params, listener);
			break;
		case 204:
			post(context, TaskId, params, listener);
			break;
		case 205:
			post(context, TaskId, params, listener);
			break;
		case 206:
			// No params are passed on; GetTopGroup posts with a null map, so the body is empty.
			GetTopGroup(context, TaskId, listener,isUpdate);
			break;
		case 207:
			post(context, TaskId, params, listener);
			break;
		case 208:
			post(context, TaskId, params, listener);
			break;
		case 209:
			post(context, TaskId, params, listener);
			break;
		case 210:
			post(context, TaskId, params, listener);
			break;
		case 300:
			post(context, TaskId, params, listener);
			break;
		case 301:
			post(context, TaskId, params, listener);
			break;
		case 302:
			post(context, TaskId, params, listener);
			break;
		case 303:
			post(context, TaskId, params, listener);
			break;
		case 304:
			post(context, TaskId, params, listener);
			break;
		case 305:
			post(context, TaskId, params, listener);
			break;
		case 306:
			post(context, TaskId, params, listener);
			break;
		case 307:
			post(context, TaskId, params, listener);
			break;
		case 308:
			post(context, TaskId, params, listener);
			break;
		case 309:
			post(context, TaskId, params, listener);
			break;
		case 400:
			post(context, TaskId, params, listener);
			break;
		case 401:
			post(context, TaskId, params, listener);
			break;
		case 402:
			post(context, TaskId, params, listener);
			break;
		case 403:
			post(context, TaskId, params, listener);
			break;
		case 404:
			post(context, TaskId, params, listener);
			break;
		case 405:
			post(context, TaskId, params, listener);
			break;
		case 500:
			post(context, TaskId, params, listener);
			break;
		case 502:
			// dealCache runs before post, so with isUpdate false, onCache for cache type 13 and
			// user id 0 is called before the request is even started.
			dealCache(context, TaskId, 13, 0, isUpdate, listener);
			post(context, TaskId, params, listener);
			break;
		case 503:
			// Same cache-then-post order, reading cache type 12 with user id 0.
			dealCache(context, TaskId, 12, 0, isUpdate, listener);
			post(context, TaskId, params, listener);
			break;
		case 600:
			post(context, TaskId, params, listener);
			break;
		case 601:
			post(context, TaskId, params, listener);
			break;
		case 602:
			post(context, TaskId, params, listener);
			break;
		case 603:
			post(context, TaskId, params, listener);
			break;
		case 604:
			post(context, TaskId, params, listener);
			break;
		case 605:
			post(context, TaskId, params, listener);
			break;
		case 606:
			post(context, TaskId, params, listener);
			break;
		case 607:
			// The OAuth ids use dedicated helpers. These build the URL and headers the way post
			// does, but always pass params to getRequestBody.
			OAuthsLoginBind(context, TaskId, params, listener);
			break;
		case 608:
			OAuthsVaildate(context, TaskId, params, listener);
			break;
		case 609:
			OAuthsRegister(context, TaskId, params, listener);
			break;
		case 610:
			post(context, TaskId, params, listener);
			break;
		case 611:
			post(context, TaskId, params, listener);
			break;
		case 700:
			post(context, TaskId, params, listener);
			break;
		case 702:
			post(context, TaskId, params, listener);
			break;
		case 704:
			post(context, TaskId, params, listener);
			break;
		case 800:
			post(context, TaskId, params, listener);
			break;
		case 801:
			post(context, TaskId, params, listener);
			break;
		case 802:
			post(context, TaskId, params, listener);
			break;
		case 803:
			post(context, TaskId, params, listener);
			break;
		case 804:
			post(context, TaskId, params, listener);
			break;
		case 805:
			post(context, TaskId, params, listener);
			break;
		case 806:
			post(context, TaskId, params, listener);
			break;
		case 900:
			GetPromotionList(context,TaskId,params,listener,isUpdate);
			break;
		case 901:
			GetPromotionDetail(context, TaskId, params, listener, isUpdate);
			break;
		case 902:
			post(context, TaskId, params, listener);
			break;
		case 903:
			GetBusinessPromotionList(context, TaskId, params, listener, isUpdate);
			break;
		case 905:
			// This cache entry is keyed by the logged-in user id rather than 0 as elsewhere, so
			// each account reads its own cached content.
			dealCache(context, TaskId, 11, LoginFetcher.getUserId(), isUpdate, listener);
			post(context, TaskId, params, listener);
			break;
		case 1000:
			post(context, TaskId, params, listener);
			break;
		case 1001:
			post(context, TaskId, params, listener);
			break;
		case 1002:
			post(context, TaskId, params, listener);
			break;
		case 1003:
			GetArticleList(context, TaskId, params, listener, isUpdate);
			break;
		case 1004:
			post(context, TaskId, params, listener);
			break;
		case 1005:
			post(context, TaskId, params, listener);
			break;
		case 1103:
			GetAlbumList(context,TaskId,params,listener,isUpdate);
			break;
		case 1104:
			post(context,TaskId,params,listener);
			break;
		case 1105:
			post(context, TaskId, params, listener);
			break;
		case 1106:
			post(context, TaskId, params, listener);
			break;
		case 1200:
			post(context, TaskId, params, listener);
			break;
		case 1300:
			post(context, TaskId, params, listener);
			break;
		case 1301:
			post(context, TaskId, params, listener);
			break;
		case 1302:
			post(context, TaskId, params, listener);
			break;
		case 1303:
			post(context, TaskId, params, listener);
			break;
		case 1304:
			post(context, TaskId, params, listener);
			break;
		case 1400:
			post(context, TaskId, params, listener);
			break;
		case 1401:
			post(context, TaskId, params, listener);
			break;
		case 1402:
			post(context, TaskId, params, listener);
			break;
		case 1403:
			post(context, TaskId, params, listener);
			break;
		case 1404:
			post(context, TaskId, params, listener);
			break;
		case 1405:
			post(context, TaskId, params, listener);
			break;
		case 1406:
			post(context, TaskId, params, listener);
			break;
		case 1407:
			post(context, TaskId, params, listener);
			break;
		case 1408:
			post(context, TaskId, params, listener);
			break;
		case 1409:
			post(context, TaskId, params, listener);
			break;
		case 1410:
			post(context, TaskId, params, listener);
			break;
		case 1411:
			post(context, TaskId, params, listener);
			break;
		case 1500:
			// The upload takes neither the task id nor isUpdate; UploadChatImage fixes its own id
			// and needs an encodeDatas entry in params.
			UploadChatImage(context, params, listener);
			break;
		case 1600:
			post(context, TaskId, params, listener);
			break;
		default:
			break;
		}
		
		
	}
	/**
	 * Cache-first step shared by several ids. With isUpdate false, it selects the entry for
	 * cache_type and userId and, if one exists, passes its content and taskType to
	 * listener.onCache; with isUpdate true it does nothing. It never sends a request, so callers
	 * post afterwards.
	 */
	private static void dealCache(Context context,int taskType,int cache_type,int userId,boolean isUpdate,RequestListener listener){
		if (!isUpdate) {
			DataHelperForCache dh = new DataHelperForCache(context);
		    Cache c = dh.Select(cache_type, userId);
		    if(c != null)
		    {
		    	listener.onCache(c.getContent(), taskType);
		    }
			// Closed after the listener has returned, so onCache runs while the helper is still
			// open.
			dh.Close();
		}
	}
	/**
	 * Accepts isUpdate but reads no cache; it always just posts.
	 */
	private static void GetPromotionDetail(Context context, int taskId, HashMap<String, Object> params, RequestListener listener, boolean isUpdate){
		post(context, taskId, params, listener);
	}
	/**
	 * Same steps as dealCache written inline, with cache type 5 and user id 0. The post is sent
	 * whether or not a cached entry existed.
	 */
	private static void GetBusinessPromotionList(Context context, int taskId, HashMap<String, Object> params, RequestListener listener, boolean isUpdate) {
		if (!isUpdate) {
            DataHelperForCache dh = new DataHelperForCache(context);
            Cache c = dh.Select(5, 0);
            if (c != null) {
                listener.onCache(c.getContent(), taskId);
            }
            dh.Close();
        }
        post(context, taskId, params, listener);
	}
	/**
	 * Uses the named constant CacheType.TYPE_PROMOTIONLIST instead of a literal; otherwise it
	 * matches the other cache-then-post helpers.
	 */
	private static void GetPromotionList(Context context, int taskId, HashMap<String, Object> params, RequestListener listener, boolean isUpdate){
		if (!isUpdate) {
            DataHelperForCache dh = new DataHelperForCache(context);
            Cache c = dh.Select(CacheType.TYPE_PROMOTIONLIST, 0);
            if (c != null) {
                listener.onCache(c.getContent(), taskId);
            }
            dh.Close();
        }
        post(context, taskId, params, listener);
	}

	/**
	 * Cache type 2 with user id 0, then post.
	 */
	private static void GetAlbumList(Context context, int taskId, HashMap<String, Object> params, RequestListener listener, boolean isUpdate) {
		if (!isUpdate) {
            DataHelperForCache dh = new DataHelperForCache(context);
            Cache c = dh.Select(2, 0);
            if (c != null) {
                listener.onCache(c.getContent(), taskId);
            }
            dh.Close();
        }
        post(context, taskId, params, listener);
	}

	/**
	 * Cache type 1 with user id 0, then post.
	 */
	private static void GetArticleList(Context context, int taskId, HashMap<String, Object> params, RequestListener listener, boolean isUpDate){
		if (!isUpDate) {
            DataHelperForCache dh = new DataHelperForCache(context);
            Cache c = dh.Select(1, 0);
            if (c != null) {
                listener.onCache(c.getContent(), taskId);
            }
            dh.Close();
        }
        post(context, taskId, params, listener);

	}

	/**
	 * Cache type 7 with user id 0, then post.
	 */
	private static void GetGroupTypeList(Context context, int taskId, HashMap<String, Object> params, RequestListener listener, boolean isUpDate){
		if (!isUpDate) {
            DataHelperForCache dh = new DataHelperForCache(context);
            Cache c = dh.Select(7, 0);
            if (c != null) {
                listener.onCache(c.getContent(), taskId);
            }
            dh.Close();
        }
        post(context, taskId, params, listener);
	}

	/**
	 * Has no params argument: it reads cache type 9, then posts with a null map, which post turns
	 * into an empty body.
	 */
	private static void GetTopGroup(Context context, int taskId,
			RequestListener listener, boolean isUpDate) {
		if (!isUpDate) {
			DataHelperForCache dh = new DataHelperForCache(context);
			Cache c = dh.Select(9, 0);
			if (c != null) {
				listener.onCache(c.getContent(), taskId);
			}
			dh.Close();
		}
		post(context, taskId, null, listener);
	}

	/**
	 * Passes the id straight to HttpUtil.cancel; it is the same id that every request here hands
	 * to HttpUtilPost.
	 */
	public static void cancle(int TaskId){
		HttpUtil.cancel(TaskId);
	}
	
	/************************************************ 以下是不带缓存的 ************************************************/
	/**
	 * 获取Token
	 */
	private static void getToken(Context context, int taskId,RequestListener listener){
		// Looks up the endpoint and headers the same way post does, but always sends an empty
		// body.
		MethodEntity me = TaskType.getMethod(taskId);

		// Logs the resolved URL parts at error level on every token request.
		Log.e("getToken", "####### "+me.getMethodUrl()+"/"+me.getMethodType()+"/"+me.getMethodName());
		
		ArrayList<HttpHeader> mHeader = RequestHelper.getHeader(context,me);
		
		// The URL is the webapi_base_url setting + methodType/methodName, the same as in every other request
		// here.
		HttpUtil.HttpUtilPost(context, taskId, 
				context.getString(R.string.webapi_base_url)+me.getMethodType()+"/"+me.getMethodName(), 
				"", mHeader, listener);
	}

	/**
	 * 上传聊天图片
	 * @param context
	 * @param params
	 * @param listener
	 */
	private static void UploadChatImage(Context context, HashMap<String, Object> params, RequestListener listener){
		// Requires params to hold an encodeDatas entry; its toString value becomes the whole form
		// value of the body.
		String encodeDatas = params.get("encodeDatas").toString();
		// The id is fixed here rather than passed in, matching the case in getData that calls this
		// method.
		int taskId = 1500;
		MethodEntity me = TaskType.getMethod(taskId);
		// "encodeDatas=" is 12 characters, so the length passed here equals the character length
		// of the body built below; e.g. 100 characters of data give 112.
		ArrayList<HttpHeader> mHeader = RequestHelper.getUploadImgHeader(context,encodeDatas.length()+12);
		String body = "";
		if(params!=null){
			body = "encodeDatas="+encodeDatas;
		}
		HttpUtil.HttpUtilPost(context, taskId, 
				context.getString(R.string.webapi_base_url)+me.getMethodType()+"/"+me.getMethodName(), 
				body, mHeader, listener);
	}

	
	/**
	 * Generic request. The body comes from RequestHelper.getRequestBody(params), or stays empty
	 * when params is null, and is posted to the base URL joined with methodType/methodName. For
	 * example, type T and name N post to base + T + "/" + N.
	 */
	private static void post(Context context, int taskId, HashMap<String, Object> params, RequestListener listener){
		MethodEntity me = TaskType.getMethod(taskId);

		ArrayList<HttpHeader> mHeader = RequestHelper.getHeader(context,me);
		String body = "";
		if(params!=null){
			body = RequestHelper.getRequestBody(params);
		}
		// Every post body is logged here, whatever the task id.
		Logger.zxb("@@@ 编辑主题 post body ： "+body);
		
		HttpUtil.HttpUtilPost(context, taskId, 
				context.getString(R.string.webapi_base_url)+me.getMethodType()+"/"+me.getMethodName(), 
				body, mHeader, listener);
	}
	
	/**
	 * OAuth bind request: URL and headers are built as in post, but the body comes from params
	 * without post's empty-body fallback for a null map.
	 */
	private static void OAuthsLoginBind(Context context, int taskId, HashMap<String, Object> params, RequestListener listener) {
		MethodEntity me = TaskType.getMethod(taskId);
		ArrayList<HttpHeader> mHeader = RequestHelper.getHeader(context,me);
		String requestBody = RequestHelper.getRequestBody(params);
		HttpUtil.HttpUtilPost(context, taskId,
				context.getString(R.string.webapi_base_url)+me.getMethodType()+"/"+me.getMethodName(),
				requestBody, mHeader, listener);
		
	}
	/**
	 * Same request shape as OAuthsLoginBind, for the 608 case.
	 */
	private static void OAuthsVaildate(Context context, int taskId, HashMap<String, Object> params, RequestListener listener) {
		MethodEntity me = TaskType.getMethod(taskId);
		ArrayList<HttpHeader> mHeader = RequestHelper.getHeader(context,me);
		String requestBody = RequestHelper.getRequestBody(params);
		HttpUtil.HttpUtilPost(context, taskId,
				context.getString(R.string.webapi_base_url)+me.getMethodType()+"/"+me.getMethodName(), 
				requestBody, mHeader, listener);
	}
	/**
	 * Same request shape as OAuthsLoginBind, for the 609 case.
	 */
	private static void OAuthsRegister(Context context, int taskId, HashMap<String, Object> params, RequestListener listener) {
		MethodEntity me = TaskType.getMethod(taskId);
		ArrayList<HttpHeader> mHeader = RequestHelper.getHeader(context,me);
		String requestBody = RequestHelper.getRequestBody(params);
		HttpUtil.HttpUtilPost(context, taskId,
				context.getString(R.string.webapi_base_url)+me.getMethodType()+"/"+me.getMethodName(), 
				requestBody, mHeader, listener);
	}
}
