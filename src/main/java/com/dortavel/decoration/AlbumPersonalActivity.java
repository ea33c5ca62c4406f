/*
 * Shows one user's albums in a paged grid, fetched through ApiHelper in pages of up to 21 records.
 * A top pull-down reloads from offset zero. A bottom pull, or the "action_album_personal_loadmore"
 * broadcast, appends the next page starting at the current list size. Each successful response is
 * parsed with Gson and replaces or extends the list. That list goes to the grid adapter and to the
 * application-wide holder, so an open detail adapter can share it, and onDestroy clears the
 * holder.
 */
package com.dortavel.decoration;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.AlbumPersonalAdapter;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayout;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayoutDirection;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumPersonalActivity extends Activity implements View.OnClickListener {

	private AlbumPersonalActivity mContext = this;
	private DecorationApplication decorationApplication = DecorationApplication.mApp;
	private TextView back_home_btn;
	private TextView top_title;
	private SwipyRefreshLayout pull_refresh_swipeview;
	private GridView gv_albun_list;
	private AlbumPersonalAdapter adapter;
	private List<AlbumEntity> list;
	private BroadcastReceiver receiver;
	/**
	 * Passes only the grid position, so the detail screen must look the album up in the shared
	 * list stored on the application object, which must still match this grid.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			UIHelper.showPersonalAlbumDetailsActivity(mContext, position,1);
		}
	};
	/**
	 * Turns the swipe direction into a request mode: top reloads the first page, bottom appends
	 * the next one. Which directions are enabled is reset after each successful response.
	 */
	private SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(SwipyRefreshLayoutDirection direction) {
			switch (direction) {
			case TOP:
				getData(REFRESH_MODE);
				break;
			case BOTTOM:
				getData(LOAD_MODE);
				break;
			default:
				break;
			}
		}
	};
	private static final int REFRESH_MODE = 1;// 刷新
	private static final int LOAD_MODE = 2;// 加载更多
	private static final int TASK_GET_IMG_LIST = 1104;
	private int userId;
	private int style;
	private int space;
	private int grade;
	private boolean isDesigner;
	private int start;
	/**
	 * Page size sent with each request; a returned page shorter than this is taken to mean there
	 * is nothing more to load.
	 */
	private int size = 21; // 个人图库列表查询记录数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_personal);

		// 广播接收器，收到广播后加载更多图库列表
		String action = "action_album_personal_loadmore";
		IntentFilter filter = new IntentFilter(action);
		// Registered before the first request, so load-more can be triggered from outside this
		// screen; the field keeps the receiver so onDestroy can unregister it.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				getData(LOAD_MODE);
			}
		};
		registerReceiver(receiver, filter);

		initUI();
		// Read before the first getData because it is sent as a request parameter; a missing extra
		// yields 0.
		userId = getIntent().getIntExtra("userId", 0);
		getData(REFRESH_MODE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid on return in case the shared list grew while this screen was hidden.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared list so this user's albums do not outlive the screen.
		decorationApplication.setAlbumEntitiesforPersonal(null);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@TargetApi(14)
	private void initUI() {
		top_title = (TextView) findViewById(R.id.top_title);
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		top_title.setText("个人图库");

		pull_refresh_swipeview = (SwipyRefreshLayout) findViewById(R.id.pull_refresh_swipeview);
		pull_refresh_swipeview.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		pull_refresh_swipeview.setOnRefreshListener(listener);
		gv_albun_list = (GridView) findViewById(R.id.gv_albun_list);
		adapter = new AlbumPersonalAdapter(mContext);
		gv_albun_list.setAdapter(adapter);

		// 添加监听器
		back_home_btn.setOnClickListener(this);
		gv_albun_list.setOnItemClickListener(itemClickListener);
	}

	private void getData(final int requestType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.clear();
		if (requestType == REFRESH_MODE) {
			start = 0;
		} else {
			// Append offset: with one full page of 21 loaded, the next request asks for start 21.
			// With no list yet it starts at 0.
			start = list == null ? 0 : list.size();
		}
		params.put("userId", userId);
		params.put("style", style);
		params.put("space", space);
		params.put("grade", grade);
		params.put("start", start);
		params.put("size", size);
		params.put("isDesigner", isDesigner);
		ApiHelper.getData(mContext, TASK_GET_IMG_LIST, params,
				new RequestListener() {

					@Override
					public void onException(BaseException e, int taskId) {
						UIHelper.showToastShort(mContext,
								R.string.check_your_network_connection);
						pull_refresh_swipeview.setRefreshing(false);
					}

					@Override
					public void onComplete(String response, int taskId) {
						Log.i("AlbumPersonalActivity", response);
						JsonResponse<List<AlbumEntity>> jr;
						Gson gson = new Gson();
						switch (taskId) {
						case TASK_GET_IMG_LIST:// 普通图库列表

							Type groupType = new TypeToken<JsonResponse<List<AlbumEntity>>>() {
							}.getType();
							jr = gson.fromJson(response, groupType);
							if (jr.status == 200) {
								// Refresh replaces the list outright, even with null; load-more
								// appends and creates the list if an earlier refresh left it null.
								if (requestType == REFRESH_MODE) {
									list = jr.list;
								} else {
									if(list == null) {
										list = new ArrayList<AlbumEntity>();
									}
									if (jr.list != null) {
										list.addAll(jr.list);
									}
								}
								// A null or short page disables the bottom pull so that only
								// refresh remains. For example, 15 items (fewer than 21) gives
								// TOP, while exactly 21 gives BOTH so a bottom pull can fetch
								// more.
								if(jr.list == null) {
									pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.TOP);
								} else if (jr.list.size() < size) {
									pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.TOP);
								} else {
									pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.BOTH);
								}

								// The title changes to the owner's name taken from the first
								// album.
								if (list != null && !list.isEmpty()) {
									top_title.setText(list.get(0).userName);
								}
								adapter.setList(list);// 为adapter设置数据
								decorationApplication
										.setAlbumEntitiesforPersonal(list);// 为全局变量设置数据

								pull_refresh_swipeview.setRefreshing(false);

								// Keeps an open detail adapter in step with the reloaded or
								// extended list.
								if (decorationApplication.detailsAdapter != null) {
									decorationApplication.detailsAdapter
											.setList(decorationApplication
													.getAlbumEntitiesforPersonal());
								}
							} else {
								// A non-200 status gets the same toast and spinner reset as a
								// network failure.
								UIHelper.showToastShort(mContext,
										R.string.check_your_network_connection);
								pull_refresh_swipeview.setRefreshing(false);
							}
							break;
						default:
							break;
						}

					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onCache(String cacheData, int taskId) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_home_btn:
			// Closes only this screen.
			mContext.finish();

			break;
		}
	}

}
