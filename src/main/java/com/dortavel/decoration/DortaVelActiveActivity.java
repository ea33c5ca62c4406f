/*
 * Shows a paged list of promotions fetched through ApiHelper with task id 900, twelve entries per
 * page. getData takes a request kind (0 first load, 1 pull-to-refresh, 2 load more) and derives
 * the start offset from the current list. Its listener then updates entityList, the adapter and
 * the pull gestures when the response arrives. A first load can be answered from cache before the
 * network result, and each successful first load or refresh writes the raw JSON back to the cache
 * through doCache. Tapping a row's sign-up control opens the sign-up screen with that row's id,
 * name and date.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.DortaVelActiveAdapter;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.CacheType;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DortaVelActiveActivity extends Activity implements View.OnClickListener{
	private PullToRefreshListView lv_favorable_list;
	/**
	 * Offset of the first entry asked for; getData sets it from the request kind before each call.
	 */
	private int start;
	private HashMap<String,Object> params = new HashMap<String,Object>();
	/**
	 * Page size; a page shorter than this means the server has no more entries.
	 */
	private int size = 12;
	/**
	 * Passed unchanged as the last argument of ApiHelper.getData.
	 */
	private boolean isUpdate;
	private List<DortaVelActiveEntity> entityList = new ArrayList<DortaVelActiveEntity>();
	private DortaVelActiveAdapter adapter;
	private View erroView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_favorable);
		initUI();
	}
	private void initUI() {
		lv_favorable_list = (PullToRefreshListView) findViewById(R.id.lv_favorable_list);
		// Both gestures stay off until the first request ends, whichever listener callback
		// (exception, complete or cancel) ends it.
		lv_favorable_list.setPullLoadEnable(false);
		lv_favorable_list.setPullRefreshEnable(false);
		erroView = findViewById(R.id.error_view);
		((TextView) findViewById(R.id.err_info1)).setText("没有优惠活动哦");
		((TextView) findViewById(R.id.top_title)).setText("房网优惠");
		TextView btn_back_home = (TextView) findViewById(R.id.btn_back_home);
		btn_back_home.setOnClickListener(this);
		adapter = new DortaVelActiveAdapter(this);
		lv_favorable_list.setAdapter(adapter);
		lv_favorable_list.setmListViewListener(mListViewListener);
		adapter.setOnSingUpClickListener(singUpClickListener);
		// First load: entityList is still empty here, so start is 0.
		getData(0);
	}
	
	private DortaVelActiveAdapter.OnSingUpClickListener singUpClickListener = new DortaVelActiveAdapter.OnSingUpClickListener() {
		@Override
		public void onSingUpClick(int pkid, String name,String date) {
			UIHelper.showSignUpActivity(DortaVelActiveActivity.this, pkid, name,date);
		}
	};
	 private void getData(final int requestType) {
			// params is a shared field, so it is emptied before each request to drop the keys of
			// the previous one.
			params.clear();
			switch (requestType) {
			case 0:
				start = entityList.size();
				break;
			case 1:
				start = 0;
				break;
			// Load more continues after the entries already shown, e.g. with 12 shown, start
			// becomes 12.
			case 2:
				start = entityList.size();
				break;
			default:
				break;
			}
			params.put("start", start);
			params.put("size", size);
			ApiHelper.getData(this, 900, params, new RequestListener() {
				
				@Override
				public void onException(BaseException arg0, int arg1) {
					UIHelper.showToastShort(DortaVelActiveActivity.this, R.string.check_your_network_connection);
					lv_favorable_list.setPullRefreshEnable(true);
					lv_favorable_list.setPullLoadEnable(true);
					if (requestType == 2) {
						lv_favorable_list.stopLoadMore();
					}else if (requestType == 1) {
						lv_favorable_list.stopRefresh();
					}
				}
				
				@Override
				public void onComplete(String jsonData, int taskType) {
					Gson gson = new Gson();
					switch (taskType) {
					case 900:
						Type typeOfT = new TypeToken<JsonResponse<List<DortaVelActiveEntity>>>() {}.getType();
						@SuppressWarnings("unchecked")
						JsonResponse<List<DortaVelActiveEntity>> jr = (JsonResponse<List<DortaVelActiveEntity>>) gson.fromJson(jsonData,typeOfT);
						 // Any status other than 200 is handled like a network error: a toast, and
						 // the running gesture is stopped.
						 if (jr.status == 200) {
							 if (requestType == 0 || requestType == 1) {
								if (requestType == 1) {
									lv_favorable_list.stopRefresh();
								}
								// First load and refresh replace the list rather than append to
								// it, so a refresh after loading 24 entries shows only the new
								// first page.
								entityList = jr.list;
								// Load more is offered only when the page came back full, e.g. 12
								// of 12; 7 of 12 means the end was reached.
								if (jr.list.size() == size) {
									lv_favorable_list.setPullLoadEnable(true);
								}else {
									lv_favorable_list.setPullLoadEnable(false);
								}
								doCache(jsonData);
							} else if(requestType == 2){
								entityList.addAll(jr.list);
								lv_favorable_list.stopLoadMore();
								// Example: with 12 shown, the next page returns 5, the list grows
								// to 17, and load more is turned off with a toast.
								if (jr.list.size() < size) {
									lv_favorable_list.setPullLoadEnable(false);
									UIHelper.showToastShort(DortaVelActiveActivity.this, "已获取完全部数据");
								}
								
							}
							 adapter.setList(entityList);
						} else {
							UIHelper.showToastShort(DortaVelActiveActivity.this, R.string.check_your_network_connection);
							if (requestType == 2) {
								lv_favorable_list.stopLoadMore();
							}else if (requestType == 1) {
								lv_favorable_list.stopRefresh();
							}
						}
						break;
					}
					lv_favorable_list.setPullRefreshEnable(true);
					// Hidden first; once set as the list's empty view, it shows again only while
					// the adapter has no rows.
					erroView.setVisibility(View.GONE);
					lv_favorable_list.setEmptyView(erroView);
				}
				
				@Override
				public void onCancel() {
					lv_favorable_list.setPullRefreshEnable(true);
					lv_favorable_list.setPullLoadEnable(true);
				}
				
				@Override
				public void onCache(String jsonData, int taskType) {
					// Cached data is used only for the first load, so a refresh or load more never
					// replaces the list with stale entries.
					if (requestType == 0) {
						Gson gson = new Gson();
						switch (taskType) {
						case 900:
							Type typeOfT = new TypeToken<JsonResponse<List<DortaVelActiveEntity>>>() {}.getType();
							@SuppressWarnings("unchecked")
							JsonResponse<List<DortaVelActiveEntity>> jr = (JsonResponse<List<DortaVelActiveEntity>>) gson.fromJson(jsonData,typeOfT);
							 if (jr.status == 200) {
								entityList = jr.list;
								adapter.setList(entityList);
							}
							break;
						}
					}
				}
			},isUpdate);
		}
	 
	 /**
		 * 缓存
		 * @param jsonData
		 */
		protected void doCache(String jsonData) {
			DataHelperForCache dataHelperForCache=new DataHelperForCache(this);
			// At most one promotion-list entry is kept: an existing one is deleted before the new
			// insert.
			Cache oldcache=dataHelperForCache.Select(CacheType.TYPE_PROMOTIONLIST, 0);
			if (oldcache!=null) {
		    	dataHelperForCache.DeletByType(CacheType.TYPE_PROMOTIONLIST);
			}
			Cache cache=new Cache();
			cache.setType(CacheType.TYPE_PROMOTIONLIST);
			cache.setContent(jsonData);
			cache.setDescription("房网优惠列表缓存");
			cache.setCreatedtime(String.valueOf(System.currentTimeMillis()));
			// 86400000 ms is one day, so the deadline is the creation time plus one day.
			cache.setExpirytime(86400000);
			cache.setDeadline(String.valueOf(System.currentTimeMillis()+86400000L));
			dataHelperForCache.Insert(cache);
			// The helper is closed after the insert and not reused; each call opens a new one.
			dataHelperForCache.Close();
		}
		/**
		 * Pull-to-refresh reloads from offset 0, and pulling up at the end fetches the next page.
		 */
		private PullToRefreshListView.ListViewListener mListViewListener = new PullToRefreshListView.ListViewListener() {

			@Override
			public void onRefresh() {
				getData(1);
			}
			
			@Override
			public void onLoadMore() {
				getData(2);
			}
		};
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back_home:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows with the current data each time the activity returns to the foreground.
		adapter.notifyDataSetChanged();
	}
}
