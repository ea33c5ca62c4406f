/*
 * Sends favourite add, delete, list, batch-delete and batch-add requests through ApiHelper under
 * task ids 1300 to 1304, but only after LoginFetcher reports a logged-in user; otherwise it opens
 * the login screen and sends nothing. One shared RequestListener gets every reply and routes it by
 * task id to a parsing method, which shows a toast and returns a success flag. Single and batch
 * results go to the OnFavoriteResult set with setOnFavoriteResult, while list results go to the
 * GetFavoriteListListener stored by the latest getFavoriteList call. getOldFavoriteData separately
 * reads favourites kept in the local shared SQLite database and turns them into a JSON array of
 * collectType and collectId pairs.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.entity.ChatEntity;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.entity.FavorBusinessPromotionEntity;
import com.dortavel.decoration.entity.FavorPromotionEntity;
import com.dortavel.decoration.entity.FavorSZPromotionEntity;
import com.dortavel.decoration.entity.FavoriteEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.ResponseEntity;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.persist.UserDB;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.TipToast;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances hold a Context and two listener references, so one instance serves all request kinds
 * and the most recently set listeners receive every later reply.
 */
public class FavoriteFetcher {
	/**
	 * 群组 话题
	 */
	private final String FAVOR_GROUP = "Favorites.ZxbItem";
	/**
	 * 知识资讯
	 */
	private final String FAVOR_ARTICLE = "Favorites.ArticleItem";
	/**
	 * 精美作品
	 */
	private final String FAVOR_Album = "Favorites.AlbumItem";
	/**
	 * 精英名匠
	 */
	private final String FAVOR_DESIGNER = "Favorites.DesignerItem";
	/**
	 * 家居活动
	 */
	private final String FAVOR_PROMOTION = "Favorites.PromotionItem";
	/**
	 * 群聊
	 */
	private final String FAVOR_CHAT = "Favorites.ZxbDetailsItem";
	
	//(collectType=1资讯,2=专辑,3=名家,4=活动,5=话题)
	
	private GetFavoriteListListener mGetFavoriteListListener;
	/**
	 * Stays null until setOnFavoriteResult is called; every notification checks for null, so
	 * without it results are only shown as toasts.
	 */
	private OnFavoriteResult favorListener;
	private Context mContext;
	public FavoriteFetcher(Context context){
		mContext = context;
	}
	
	/**
	 * 添加收藏
	 */
	public void addFavorite(int collectType,int collectId){
		// When the user is not logged in, no request is sent and no OnFavoriteResult callback
		// fires, so callers cannot wait for one.
		if(!LoginFetcher.isLogin()){
			UIHelper.actionEnterLogin(mContext);
		}else{
			Logger.v("@@@ addFavorite @@@");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("collectType", collectType);
			params.put("collectId", collectId);
			// The task id 1300 is the key that onComplete switches on, so it must match the case
			// that parses an add reply.
			ApiHelper.getData(mContext, 1300, params, listener);
		}
	}
	
	/**
	 * 取消收藏
	 */
	public void deleteFavorite(int collectType,int collectId){
		if(!LoginFetcher.isLogin()){
			UIHelper.actionEnterLogin(mContext);
		}else{
			Logger.v("@@@ deleteFavorite @@@");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("collectType", collectType);
			params.put("collectId", collectId);
			ApiHelper.getData(mContext, 1301, params, listener);
		}
	}
	
	/**
	 * 获取收藏列表--  type:(1:资讯,2:专辑,3:设计师)
	 */
	public void getFavoriteList(int collectType, int start, int size, GetFavoriteListListener mListener){
		if(!LoginFetcher.isLogin()){
			UIHelper.actionEnterLogin(mContext);
		}else{
			// Stored before the request and replaced on every call, so if two list requests
			// overlap, both replies go to the listener given last.
			mGetFavoriteListListener = mListener;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("collectType", collectType);
			params.put("start", start);
			params.put("size", size);
			// start and size are passed through unchanged as the paging window; no range check is
			// made here.
			ApiHelper.getData(mContext, 1302, params, listener);
		}
	}
	
	/**
	 * 批量删除
	 */
	public void batDeleteFavorite(int collectType,String collectIds){
		if(!LoginFetcher.isLogin()){
			UIHelper.actionEnterLogin(mContext);
		}else{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("collectType", collectType);
			params.put("collectIds", collectIds);
			// collectIds is sent exactly as given, so the caller must already format the id list
			// the way the server expects.
			ApiHelper.getData(mContext, 1303, params, listener);
		}
	}
	
	/**
	 * 批量添加收藏
	 */
	public void batAddFavorite(String collectJson){
		if(!LoginFetcher.isLogin()){
			UIHelper.actionEnterLogin(mContext);
		}else{
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("data", collectJson);
			// The whole batch travels as one JSON string under the key data, such as the array
			// text getOldFavoriteData returns.
			ApiHelper.getData(mContext, 1304, params, listener);
		}
	}
	//获取老版本用户收藏缓存数据
	public String getOldFavoriteData()
	{
		// Stays empty only when an exception is thrown; a query with no rows still yields the text
		// of an empty array.
		String jsonresult ="";
		try {
			JSONArray jsonarray = new JSONArray();
			// The join pairs each list whose name starts with Favorites. with its item rows, and
			// ordering by list id keeps each list's entries together in the output.
			String selectFavoriteSql = "SELECT list.id,list.name,listitem.item FROM list,listitem WHERE list.name LIKE 'Favorites.%' AND list.id = listitem.list ORDER BY list.id;";
			SQLiteDatabase db = UserDB.shareDB.getShareDatabase();
			Cursor favoriteCursor = db.rawQuery(selectFavoriteSql, null);
			if (favoriteCursor != null) {
				try {
				while (favoriteCursor.moveToNext()) {
					JSONObject jsonObj = new JSONObject();
					final String name = favoriteCursor.getString(favoriteCursor
							.getColumnIndexOrThrow("name"));
					int collectId = favoriteCursor.getInt(favoriteCursor
							.getColumnIndexOrThrow("item"));
					// Each known list name maps to a collectType; a name that starts with
					// Favorites. but matches none of the six constants still adds an object
					// holding only collectId.
					if (name.equals(FAVOR_GROUP)) {
						jsonObj.put("collectType", 5);
					} else if (name.equals(FAVOR_ARTICLE)) {
						jsonObj.put("collectType", 1);
						// Articles are sent by their bbs_id instead of the local id. If
						// tbl_article has no such row, that favourite alone is left out.
						String selectArticleSql = "SELECT bbs_id FROM tbl_article WHERE "
								+ "id='" + collectId + "';";
						Cursor articleCursor = db.rawQuery(selectArticleSql, null);
						try {
							// Skipping with continue still runs the finally block, so the article
							// cursor is closed before the next favourite row is read.
							if (!articleCursor.moveToFirst()) {
								continue;
							}
							collectId = articleCursor.getInt(0);
						} finally {
							articleCursor.close();
						}
					} else if (name.equals(FAVOR_Album)) {
						jsonObj.put("collectType", 2);
					} else if (name.equals(FAVOR_DESIGNER)) {
						jsonObj.put("collectType", 3);
					} else if (name.equals(FAVOR_PROMOTION)) {
						// Promotion ids above 99999999 go out as type 8 and smaller ones as type
						// 7; for example 100000000 gives 8 and 12345 gives 7.
						if (collectId > 99999999) {
							jsonObj.put("collectType", 8);
						} else {
							jsonObj.put("collectType", 7);
						}
					} else if (name.equals(FAVOR_CHAT)) {
						jsonObj.put("collectType", 6);
					}
					jsonObj.put("collectId", collectId);
					jsonarray.put(jsonObj);
				}
				} finally {
					favoriteCursor.close();
				}
			}
			// When rawQuery returns null, the loop is skipped and the result is the text of an
			// empty array.
			jsonresult = jsonarray.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonresult;
	}
	
	
	
	/**
	 * One listener serves all five task ids, so every reply shares favorListener and
	 * mGetFavoriteListListener.
	 */
	private RequestListener listener = new RequestListener() {

		@Override
		public void onException(BaseException e, int taskId) {
			// Failures of any task, including list requests, notify only favorListener; a
			// GetFavoriteListListener gets no call on a network exception.
			NetHelper.makeTextCheckNetworkConnected(mContext);
			Logger.v("@@@ onException @@@ " + e.toString());
			if(favorListener != null){
				favorListener.onFailed();
			}
		}

		@Override
		public void onComplete(String jsonData, int taskId) {
			Logger.v("@@@ onComplete @@@ : " + jsonData);
			Log.i("收藏","jsonData:"+jsonData);
			// Task 1302 has no success or failure notification; its outcome reaches only the list
			// listener, while the other four ids map a true flag to onSuccess and false to
			// onFailed.
			switch (taskId) {
			case 1300:
				boolean isAdd = addFavoriteOption(jsonData);
				if(isAdd){
					if(favorListener != null){
						favorListener.onSuccess();
					}
				}else {
					if(favorListener != null){
						favorListener.onFailed();
					}
				}
				break;
			case 1301:
				boolean isDeleted = deleteFavoriteOption(jsonData);
				if(isDeleted){
					if(favorListener != null){
						favorListener.onSuccess();
					}
				}else {
					if(favorListener != null){
						favorListener.onFailed();
					}
				}
				
				break;
			case 1302:
				getFavoriteListOption(jsonData);
				break;
			case 1304:
				boolean isBatAdd = batAddFavoriteOption(jsonData);
				if(isBatAdd){
					if(favorListener != null){
						favorListener.onSuccess();
					}
				}else {
					if(favorListener != null){
						favorListener.onFailed();
					}
				}
				break;
			case 1303:
				boolean isBatDel = batDeleteFavoriteOption(jsonData);
				if(isBatDel){
					if(favorListener != null){
						favorListener.onSuccess();
					}
				}else {
					if(favorListener != null){
						favorListener.onFailed();
					}
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onCancel() {
			Logger.v("@@@ onCancel @@@ ");
		}

		@Override
		public void onCache(String jsonData, int taskId) {
			Logger.v("@@@ onCache @@@ " );
		}
	};
	
	//添加收藏列表
	protected boolean addFavoriteOption(String jsonData) {
		// Returns true only for a parsed status of 200; malformed JSON is caught, so it returns
		// false without showing the failure toast.
		boolean isAdded = false;
		Logger.v("@@@ 添加收藏列表 : " + jsonData);
		Log.i("addFavoriteOption","jsonData:"+jsonData);
		Gson myGson;
		Type jsonType;
		try {
			myGson = new Gson();
			jsonType = new TypeToken<ResponseEntity>(){}.getType();
			ResponseEntity jr = (ResponseEntity) myGson
					.fromJson(jsonData, jsonType);
			if (jr.status == 200) {
				TipToast.makeText(mContext, R.drawable.ic_favorite_has_add, "收藏成功", Toast.LENGTH_SHORT).show();
				isAdded = true;
			} else {
				UIHelper.makeText(mContext, "收藏失败，请检查网络连接");
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return isAdded;
	}
	
	/**
	 * 取消收藏列表
	 */
	@SuppressWarnings("unused")
	protected boolean deleteFavoriteOption(String jsonData) {
		// Unlike addFavoriteOption, a parse failure is treated like a non-200 status, so the
		// failure toast is shown in both cases.
		boolean isDeleted = false;
		Logger.v("@@@ 取消收藏列表 : " + jsonData);
		ResponseEntity jr;
		Gson myGson;
		Type jsonType;
		myGson = new Gson();
		jsonType = new TypeToken<ResponseEntity>() {
		}.getType();
		try {
			jr = (ResponseEntity) myGson.fromJson(jsonData, jsonType);
		} catch (JsonSyntaxException e) {
			jr = null;
		}
		if (jr != null && jr.status == 200) {
			TipToast.makeText(mContext, R.drawable.ic_favorite_add_to, "取消收藏", Toast.LENGTH_SHORT).show();
			isDeleted = true;
		} else {
			UIHelper.makeText(mContext, "取消收藏失败，请检查网络连接");
		}
		return isDeleted;
	}
	
	/**
	 * 批量删除收藏
	 */
	protected boolean batDeleteFavoriteOption(String jsonData) {
		// Same check as deleteFavoriteOption: true only for status 200, with a toast for either
		// outcome.
		boolean isDeleted = false;
		Logger.v("@@@ 批量删除收藏列表 : " + jsonData);
		ResponseEntity jr;
		Gson myGson;
		Type jsonType;
		myGson = new Gson();
		jsonType = new TypeToken<ResponseEntity>() {
		}.getType();
		try {
			jr = (ResponseEntity) myGson.fromJson(jsonData, jsonType);
		} catch (JsonSyntaxException e) {
			jr = null;
		}
		if (jr != null && jr.status == 200) {
			isDeleted = true;	
			UIHelper.makeText(mContext, "批量删除收藏数据成功");
		} else {
			UIHelper.makeText(mContext, "批量删除收藏数据失败，请检查网络连接");
		}
		return isDeleted;
	}
	
	/**
	 * 批量添加收藏
	 */
	protected boolean batAddFavoriteOption(String jsonData) {
		// Reports batch-add success only for status 200; malformed JSON and other statuses both
		// show the failure text and return false.
		boolean isBatAdded = false;
		Logger.v("@@@ 批量添加收藏列表 : " + jsonData);
		ResponseEntity jr;
		Gson myGson;
		Type jsonType;
		myGson = new Gson();
		jsonType = new TypeToken<ResponseEntity>() {
		}.getType();
		try {
			jr = (ResponseEntity) myGson.fromJson(jsonData, jsonType);
		} catch (JsonSyntaxException e) {
			jr = null;
		}
		if (jr != null && jr.status == 200) {
			isBatAdded = true;	
			UIHelper.makeText(mContext, "批量添加收藏数据成功");
		} else {
			UIHelper.makeText(mContext, "批量添加收藏数据失败，请检查网络连接");
		}
		return isBatAdded;
	}
	
	
	/**
	 * 获取收藏列表
	 */
	@SuppressWarnings("unused")
	protected void getFavoriteListOption(String jsonData) {
		Logger.v("@@@ 获取收藏列表 : " + jsonData);
		
		Log.i("ceshi",jsonData);
		Gson myGson;
		Type jsonType;
		
		myGson = new Gson();
		// The reply is parsed twice, first with untyped list items just to read status and
		// collectType, then again with the concrete entity type that collectType selects.
		FavoriteEntity<List<Object>> jr;
		try {
			jsonType = new TypeToken<FavoriteEntity<List<Object>>>() {}.getType();
			jr = (FavoriteEntity<List<Object>>) myGson.fromJson(jsonData, jsonType);
			if (jr.status == 200) {
				switch (jr.collectType) {
				case 1:
					jsonType = new TypeToken<FavoriteEntity<List<ArticleEntity>>>() {}.getType();
					FavoriteEntity<List<ArticleEntity>> articleJr = (FavoriteEntity<List<ArticleEntity>>) myGson.fromJson(jsonData, jsonType);
					mGetFavoriteListListener.onArticleList(articleJr.list);
					break;
				case 2:
					jsonType = new TypeToken<FavoriteEntity<List<AlbumEntity>>>() {}.getType();
					FavoriteEntity<List<AlbumEntity>>  albumJr = (FavoriteEntity<List<AlbumEntity>>) myGson.fromJson(jsonData, jsonType);
					mGetFavoriteListListener.onAlbumList(albumJr.list);
					break;
				case 3:
					jsonType = new TypeToken<FavoriteEntity<List<DesignerListEntity>>>() {}.getType();
					FavoriteEntity<List<DesignerListEntity>>  designerJr = (FavoriteEntity<List<DesignerListEntity>>) myGson.fromJson(jsonData, jsonType);
					mGetFavoriteListListener.onDesignerList(designerJr.list);
					break;
				case 4:
					// Type 4 uses its own entity whose two lists, promotions and business
					// promotions, are handed over together in one call.
					jsonType = new TypeToken<FavorPromotionEntity>() {}.getType();
					FavorPromotionEntity favorPromotionEntity = (FavorPromotionEntity) myGson.fromJson(jsonData, jsonType);
					mGetFavoriteListListener.onPromotionsList(favorPromotionEntity.promotions, favorPromotionEntity.businessPromotion);
					break;
				case 5:
					jsonType = new TypeToken<FavoriteEntity<List<GroupEntity>>>() {}.getType();
					FavoriteEntity<List<GroupEntity>>  groupJr = (FavoriteEntity<List<GroupEntity>>) myGson.fromJson(jsonData, jsonType);
					mGetFavoriteListListener.onGroupList(groupJr.list);
					break;
				case 6:
					jsonType = new TypeToken<FavoriteEntity<List<ChatEntity>>>(){}.getType();
					FavoriteEntity<List<ChatEntity>> chatJr = (FavoriteEntity<List<ChatEntity>>) myGson.fromJson(jsonData, jsonType);
					mGetFavoriteListListener.onChatList(chatJr.list);
					break;
				case 7:
					// Types 7 and 8 each parse into their own promotion entity rather than
					// FavoriteEntity and pass only that entity's list field.
					jsonType = new TypeToken<FavorSZPromotionEntity>(){}.getType();
					FavorSZPromotionEntity favorSZPromotionEntity = (FavorSZPromotionEntity)myGson.fromJson(jsonData, jsonType);
					mGetFavoriteListListener.onDortaVelActiveList(favorSZPromotionEntity.list);
					break;
				case 8:
					jsonType = new TypeToken<FavorBusinessPromotionEntity>(){}.getType();
					FavorBusinessPromotionEntity mFavorBusinessPromotionEntity = (FavorBusinessPromotionEntity)myGson.fromJson(jsonData, jsonType);
					mGetFavoriteListListener.onBusinessActiveList(mFavorBusinessPromotionEntity.list);
					break;
				default:
					break;
				}
			} else {
				// For a non-200 status the matching callback still fires with null, so the caller
				// can tell a failed load from no reply; an unknown collectType gets no call.
				switch (jr.collectType) {
				case 1:
					mGetFavoriteListListener.onArticleList(null);
					break;
				case 2:
					mGetFavoriteListListener.onAlbumList(null);
					break;
				case 3:
					mGetFavoriteListListener.onDesignerList(null);
					break;
				case 4:
					mGetFavoriteListListener.onPromotionsList(null,null);
					break;
				case 5:
					mGetFavoriteListListener.onGroupList(null);
					break;
				case 6:
					mGetFavoriteListListener.onChatList(null);
					break;
				case 7:
					mGetFavoriteListListener.onDortaVelActiveList(null);
					break;
				case 8:
					mGetFavoriteListListener.onBusinessActiveList(null);
					break;
				default:
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Has one method per collectType in the list reply, named by the type comment above each; a
	 * failed load passes null to the matching method.
	 */
	public interface GetFavoriteListListener {
		// type=2
		public void onAlbumList(List<AlbumEntity> list);

		// type=1
		public void onArticleList(List<ArticleEntity> list);

		// type=3
		public void onDesignerList(List<DesignerListEntity> list);
		
		// type=8
		public void onBusinessActiveList(List<BusinessActiveEntity> businessActives);
		// type=7
		public void onDortaVelActiveList(List<DortaVelActiveEntity> promotions);
		// type=4
		public void onPromotionsList(List<DortaVelActiveEntity> promotions, List<BusinessActiveEntity> businessPromotions);
		// type=5
		public void onGroupList(List<GroupEntity> list);
		
		//type=6
		public void onChatList(List<ChatEntity> list);

	}
	/**
	 * Replaces any earlier listener; replies that arrive after this call are reported to the new
	 * one.
	 */
	public void setOnFavoriteResult(OnFavoriteResult favorListener){
		this.favorListener = favorListener;
	}
	/**
	 * Receives one callback per add, delete, batch add or batch delete reply, and one per network
	 * exception of any task.
	 */
	public interface OnFavoriteResult{
		public void onSuccess();
		public void onFailed();
	}
	
}
