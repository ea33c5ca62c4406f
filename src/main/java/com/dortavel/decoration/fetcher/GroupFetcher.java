/*
 * Sends group-related requests through ApiHelper, each tagged with a numeric task id, and receives
 * every reply in one shared RequestListener that switches on that id. Each request method stores
 * its caller's listener in a field before sending, so a reply reaches the listener most recently
 * stored for its task. onComplete parses the JSON with Gson and calls back only when the status
 * field is 200. Successful replies for task ids 200 and 206 are also written to the local cache,
 * and onCache replays those two. Group type lists pass through groupTypeOption, which may prepend
 * an "all" entry and publishes the list to the application.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.GroupInfoEntity;
import com.dortavel.decoration.entity.GroupMembersEntity;
import com.dortavel.decoration.entity.GroupSubTypeEntity;
import com.dortavel.decoration.entity.GroupTypeEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.ResponseEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.NetHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupFetcher {
	/**
	 * Set by both getTopGroup and getGroupList, so replies for task ids 203 and 206, and every
	 * cancel, go to whichever listener the later of those calls stored.
	 */
	private GroupListFetcherListener mGroupListFetcherListener;
	private GetGroupInfoListener mGetGroupInfoListener;
	private OnSetGroupLogoListener setGroupLogoListener;
	private OnGroupMembersListener groupMembersListener;
	private OnGetUserReplyListener getUserReplyListener;
	private OnGetUserGroupListener getUserGroupListener;
	/**
	 * Used for requests, network toasts, string resources and the cache database.
	 */
	private Context mContext;
	
	public GroupFetcher(Context mContext) {
		this.mContext = mContext;
	}
	
	
	public interface GroupListFetcherListener {
		public void onGroupListChanged(List<GroupEntity> list);
		public void onTopGroupChanged(List<GroupEntity> list);
		public void onCancel();
	}
	

	public interface GetGroupInfoListener {
		public void onGroupInfoChanged(GroupInfoEntity groupInfo);
	}
	
	public interface OnSetGroupLogoListener {
		public void onSuccess();
		public void onFailed();
	}
	
	public interface OnGroupMembersListener {
		public void onSuccess(List<GroupMembersEntity> memberList);
	}
	
	public interface OnGetUserReplyListener {
		public void onSuccess(List<GroupEntity> groupList);
		public void onFailed();
	}
	
	public interface OnGetUserGroupListener {
		public void onSuccess(List<GroupEntity> groupList);
		public void onFailed();
	}
	
	/**
	 * Single callback for every request sent here; the taskId it receives equals the id given to
	 * ApiHelper.getData, which is how a reply finds its caller.
	 */
	private RequestListener listener = new RequestListener() {
		
		@Override
		public void onException(BaseException baseException, int taskId) {
			// Every failure shows the network-check message first, then calls the failure callback
			// for that task if one is set; task ids 200, 204, 206 and 207 get no callback on
			// failure.
			NetHelper.makeTextCheckNetworkConnected(mContext);
			Logger.v("@@@ GroupFetcher onException @@@ " + baseException.toString());
			baseException.printStackTrace();
			if (taskId == 208 && setGroupLogoListener != null) {
				setGroupLogoListener.onFailed();
			} else if (taskId == 209 && getUserReplyListener != null) {
				getUserReplyListener.onFailed();
			} else if (taskId == 601 && getUserGroupListener != null) {
				getUserGroupListener.onFailed();
			} else if (taskId == 203 && mGroupListFetcherListener != null) {
				// The group list listener has no failure callback; onCancel ends its refresh or load-more.
				mGroupListFetcherListener.onCancel();
			}
		}
		
		@Override
		public void onComplete(String jsonData, int taskId) {
			Logger.v("@@@ GroupFetcher onComplete @@@ : " + jsonData);
			Gson gson = new Gson(); 
			switch (taskId) {
			case 207:
				Type groupInfoType = new TypeToken<GroupInfoEntity>(){}.getType();
				GroupInfoEntity groupInfo = gson.fromJson(jsonData, groupInfoType);
				// getGroupInfo stores the listener this branch calls; a status other than 200
				// gives no callback at all.
				if(groupInfo.status == 200) {
					mGetGroupInfoListener.onGroupInfoChanged(groupInfo);
				}
				break;
			case 203:
				Type groupType = new TypeToken<JsonResponse<List<GroupEntity>>>(){}.getType();
				JsonResponse<List<GroupEntity>> groupJr = gson.fromJson(jsonData, groupType);
				// getGroupList stores the listener used here; a non-200 status is dropped without
				// a callback.
				if(groupJr.status == 200) {
					mGroupListFetcherListener.onGroupListChanged(groupJr.list);
				} 
				break;
			case 200:
				Type type = new TypeToken<JsonResponse<List<GroupTypeEntity>>>(){}.getType();
				JsonResponse<List<GroupTypeEntity>> jr = gson.fromJson(jsonData, type);
				if(jr.status == 200) {
					// The raw JSON is cached under slot 7 so onCache can parse it the same way; it
					// is saved before groupTypeOption edits the parsed list, so the cached text
					// never contains the added "all" entry.
					saveCache(7, jsonData, "装修吧类别列表");
					groupTypeOption(jr.list);
				} 
				break;
			case 206: 
				Type topGroupType = new TypeToken<JsonResponse<List<GroupEntity>>>(){}.getType();
				JsonResponse<List<GroupEntity>> groupTopJr = gson.fromJson(jsonData, topGroupType);
				if(groupTopJr.status == 200) {
					// Same caching as for task id 200, under slot 9, before the listener is told.
					saveCache(9, jsonData, "置顶装修吧");
					mGroupListFetcherListener.onTopGroupChanged(groupTopJr.list);
				} 
				break;
			case 204:
				Type groupMembers = new TypeToken<JsonResponse<List<GroupMembersEntity>>>(){}.getType();
				JsonResponse<List<GroupMembersEntity>> jrg = gson.fromJson(jsonData, groupMembers);
				Log.i("TS_GETGROUPMEMBERS", "jsonData:" + jsonData);
				// The member interface has only onSuccess, so a non-200 status just shows the
				// network message.
				if (jrg.status == 200) {
					if(groupMembersListener != null)
					groupMembersListener.onSuccess(jrg.list);
				} else {
					NetHelper.makeTextCheckNetworkConnected(mContext);
				}
				break;
			case 208:
				Log.i("更换装修吧logo", "jsonData:" + jsonData);
				Type logo =  new TypeToken<ResponseEntity>(){}.getType();
				ResponseEntity et = gson.fromJson(jsonData, logo);
				// A non-200 status calls onFailed, just like an exception for task id 208 does.
				if (et.status == 200) {
					if(setGroupLogoListener != null)
						setGroupLogoListener.onSuccess();
				} else {
					if(setGroupLogoListener != null) {
						setGroupLogoListener.onFailed();
					}
				}
				break;
			case 209:
				Log.i("回复的装修吧", "jsonData:" + jsonData);
				Type replyGroup = new TypeToken<JsonResponse<List<GroupEntity>>>(){}.getType();
				JsonResponse<List<GroupEntity>> jgroup = gson.fromJson(jsonData, replyGroup);
				// Task ids 209 and 601 treat a non-200 status alike: network message, then
				// onFailed.
				if(jgroup.status == 200) {
					if(getUserReplyListener != null)
						getUserReplyListener.onSuccess(jgroup.list);
				} else {
					NetHelper.makeTextCheckNetworkConnected(mContext);
					if(getUserReplyListener != null)
						getUserReplyListener.onFailed();
				}
				break;
			case 601:
				Log.i("创建的装修吧", "jsonData:" + jsonData);
				Type userGroup = new TypeToken<JsonResponse<List<GroupEntity>>>(){}.getType();
				JsonResponse<List<GroupEntity>> juser = gson.fromJson(jsonData, userGroup);
				if(juser.status == 200) {
					if(getUserGroupListener != null)
						getUserGroupListener.onSuccess(juser.list);
				} else {
					NetHelper.makeTextCheckNetworkConnected(mContext);
					if(getUserGroupListener != null)
						getUserGroupListener.onFailed();
				}
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onCache(String jsonData, int taskId) {
			Logger.v("@@@ GroupFetcher onCache @@@ ");
			Gson gson = new Gson(); 
			switch (taskId) {
			case 200:
				Type type = new TypeToken<JsonResponse<List<GroupTypeEntity>>>(){}.getType();
				JsonResponse<List<GroupTypeEntity>> jr = gson.fromJson(jsonData, type);
				if(jr.status == 200) {
					groupTypeOption(jr.list);
				} 
				break;
			case 206:
				Type groupType = new TypeToken<JsonResponse<List<GroupEntity>>>(){}.getType();
				JsonResponse<List<GroupEntity>> groupJr = gson.fromJson(jsonData, groupType);
				if(groupJr.status == 200) {
					mGroupListFetcherListener.onTopGroupChanged(groupJr.list);
				} 
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onCancel() {
			Logger.v("@@@ GroupFetcher onCancel @@@ ");
			if(mGroupListFetcherListener != null) 
				mGroupListFetcherListener.onCancel();
		}
		
		
	};
	
	/**
	 * Takes no listener: callers see the result only through the application's group type list
	 * that groupTypeOption sets.
	 */
	public void getGroupTypeList(int id) {
		Logger.v("@@@ GetGroupTypeList @@@ ");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		ApiHelper.getData(mContext, 200, params, listener, false);
	}
	
	
	public void getTopGroup(GroupListFetcherListener groupListFetcherListener) {
		Logger.v("@@@ GetTopGroup @@@ " );
		mGroupListFetcherListener = groupListFetcherListener;
		ApiHelper.getData(mContext, 206, null, listener, false);
	}
	
	/**
	 * Delegates with an empty keyword string.
	 */
	public void getGroupList(int start, int size, int type, int sort,
			GroupListFetcherListener groupListFetcherListener) {
		Logger.zxb("============================================");
		Logger.zxb("@@@ GetGroupList @@@ start : " + start);
		Logger.zxb("@@@ GetGroupList @@@ size : " + size);
		Logger.zxb("@@@ GetGroupList @@@ type : " + type);
		Logger.zxb("@@@ GetGroupList @@@ sort : " + sort);
		getGroupList("", start, size, type, sort, groupListFetcherListener);
	}
	
	
	/**
	 * The map keys are sent as the request parameter names, spelled as written here.
	 */
	public void getGroupList(String keyWorlds, int start, int size, int type, int sort,
			GroupListFetcherListener groupListFetcherListener) {
		Logger.zxb("@@@ GetGroupList @@@ " );
		mGroupListFetcherListener = groupListFetcherListener;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyWorlds", keyWorlds);
		params.put("start", start);
		params.put("size", size);
		params.put("type", type);
		params.put("sort", sort);
		ApiHelper.getData(mContext, 203, params, listener, true);
	}
	
	public void getGroupInfo(int groupId, GetGroupInfoListener getGroupInfoListener) {
		mGetGroupInfoListener = getGroupInfoListener;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", groupId);
		ApiHelper.getData(mContext, 207, params, listener, true);
	}
	
	
	/**
	 * Expects a non-empty list, since list.get(0) is read first. If the first type is not 0, an
	 * entry with type 0, the localized "all" name and an empty subType list is inserted at index
	 * 0, e.g. types [3, 5] become [0, 3, 5]; a list already starting with 0 is kept. The empty,
	 * non-null subType lets the loop below iterate it. The list is published before the loop,
	 * which then sets each sub-type's parent to its enclosing type, so the same published objects
	 * gain parents.
	 */
	protected void groupTypeOption(List<GroupTypeEntity> list) {
		Logger.v("@@@ 解析获取装修吧类别 : " + list.size());
		
		if(list.get(0).type != 0) {
			GroupTypeEntity allTypes = new GroupTypeEntity();
			allTypes.type = 0;
			allTypes.name = mContext.getResources().getString(R.string.zxb_type_all);
			allTypes.subType = new ArrayList<GroupSubTypeEntity>();
			list.add(0, allTypes);
		}
		DecorationApplication.mApp.setGroupTypeList(list);
		for(int i = 0 ; i < list.size() ; i ++) {
			GroupTypeEntity mGroupTypeEntity = list.get(i);
			Logger.v("@@@ =========================== @@@");
			Logger.v("@@@ 解析获取装修吧类别 name : " + mGroupTypeEntity.name);
			Logger.v("@@@ 解析获取装修吧类别 type : " + mGroupTypeEntity.type);
			for(int j = 0 ; j < mGroupTypeEntity.subType.size() ; j ++) {
				mGroupTypeEntity.subType.get(j).parent = mGroupTypeEntity;
			}
		}
	}
	

	/**
	 * If Select(type, 0) finds a row, that type's rows are deleted before inserting, so this
	 * method leaves a single entry per type. Expiry is 86,400,000 ms (24 × 60 × 60 × 1000); the
	 * deadline is now plus that, e.g. saved at 1,000 ms gives 86,401,000, both stored as
	 * epoch-millisecond strings.
	 */
	private void saveCache(int type, String content, String description) {
		DataHelperForCache cacheHelper = new DataHelperForCache(mContext);
		Cache cache = cacheHelper.Select(type, 0);
		Logger.v("@@@ 保存装修吧类别  (cache != null) : " + (cache != null));
		if (cache != null) {
			cacheHelper.DeletByType(type);
		} 

		cache = new Cache();
		cache.setType(type);
		cache.setContent(content);
		cache.setDescription(description);
		cache.setCreatedtime(String.valueOf(System.currentTimeMillis()));
		cache.setExpirytime(24 * 60 * 60 * 1000); // 24 hours
		cache.setDeadline(String.valueOf(System.currentTimeMillis() + 24 * 60 * 60 * 1000));
		cacheHelper.Insert(cache);
		cacheHelper.Close();
	}


	/**
	 * The member listener is not passed here; setOnGroupMembersListener must be called before the
	 * reply arrives, or a 200 reply is ignored by the null check.
	 */
	public void getGroupMembers(int groupId, int start, int size) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("groupId",groupId);
		params.put("start", start);
		params.put("size", size);
		ApiHelper.getData(mContext, 204, params, listener);
	}


	public void setOnGroupMembersListener(
			OnGroupMembersListener groupMembersListener) {
		this.groupMembersListener = groupMembersListener;
	}


	/**
	 * When isLogin() is false nothing is sent and no callback ever fires. The parameter shadows
	 * the field, hence this.listener for the shared RequestListener.
	 */
	public void getUserReplyGroupList(OnGetUserReplyListener listener) {
		if(LoginFetcher.isLogin()) {
			this.getUserReplyListener = listener;
			ApiHelper.getData(mContext, 209, null, this.listener);
		}
		
	}


	public void getUserGroupList(int userId,
			OnGetUserGroupListener getUserGroupListener) {
		this.getUserGroupListener = getUserGroupListener;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		ApiHelper.getData(mContext, 601, params, listener);
	}


	/**
	 * encodeData is sent as a parameter; both a non-200 status and an exception for task id 208
	 * end in onFailed.
	 */
	public void setGroupLogo(int groupId, String encodeData,
			OnSetGroupLogoListener setGroupLogoListener) {
		this.setGroupLogoListener = setGroupLogoListener;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("groupId", groupId);
		params.put("encodeData", encodeData);
		ApiHelper.getData(mContext, 208, params, listener);
		
	}
	
}
