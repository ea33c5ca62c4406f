/*
 * Shows a paged, pull-to-refresh list of case articles fetched through ApiHelper task 1003 and
 * filtered by process, style and square option values. The first load, a refresh and a load-more
 * each refill the shared params map and call getData. Each passes a requestType of 0, 1 or 2,
 * which decides whether the response replaces or extends the list and which pull indicator stops.
 * Filter state sits in static fields, so it outlives a single fragment instance; it goes to the
 * filter screens as intent extras and comes back through onActivityResult. Pull gestures are
 * posted through a Handler to one Runnable, which picks refresh or load-more from isloading.
 */
package com.dortavel.decoration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.ArticleFilterActivity;
import com.dortavel.decoration.ArticleScreeningActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.adapter.ArticleListAdapterV2;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleFragment extends Fragment implements AdapterView.OnItemClickListener {
	private View view;
	/**
	 * Rows currently shown: a first-page or cached response replaces this reference, while
	 * load-more appends to it, and the list is then passed to the adapter again.
	 */
	private List<ArticleEntity> articleEntityList = new ArrayList<ArticleEntity>();
	PullToRefreshListView lv_article;
	// 案例列表适配器
	ArticleListAdapterV2 mListAdapter;
	CPList mLocalList = null;
	private ImageLoader imageLoader;
	public ImageButton ibtn_filter;
	private TextView listFilterTv;
	private LinearLayout lly_list_filter;
	private ImageButton ibtn_delete;
	private LinearLayout errView;
	/**
	 * Used by both filter screens, so onActivityResult handles their results the same way.
	 */
	private final int SCREENING_REQUESTCODE = 1000;

	/**
	 * Compared with the list size after each network page to decide whether load-more stays
	 * enabled; static, so all instances share it.
	 */
	private static int maxCount; // 服务器返回的总条数

	/**
	 * Static, so the last chosen filter carries over to new instances; 0 is the value the clear
	 * button restores, paired with the label 全部.
	 */
	private static int process = 0, style = 0, square = 0;// 过程、风格、面积对应的选项值
	/**
	 * Sent as the last argument of ApiHelper.getData; false for the first load and refresh, true
	 * for load-more.
	 */
	private boolean isUpdate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_article_list, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Refresh: asks for the first 12 rows from offset 0 with requestType 1, so the response
	 * replaces the list and stopRefresh ends the pull indicator.
	 */
	private void getNewstData() {
		params.clear();
		params.put("process", process);
		params.put("style", style);
		params.put("square", square);
		params.put("size", 12);
		params.put("start", 0);
		this.isUpdate = false;
		getData(params, 1);
	}

	/**
	 * Load-more: asks for 10 rows starting at the adapter's count. For example, after a first page
	 * of 12 the request uses start 12 and covers rows 12 to 21.
	 */
	private void getMoreData() {
		params.clear();
		params.put("process", process);
		params.put("style", style);
		params.put("square", square);
		params.put("size", 10);
		params.put("start", mListAdapter.getCount());
		this.isUpdate = true;
		getData(params, 2);
	}

	/**
	 * Adds userId 0 to the given map, which is the shared params field, and sends task 1003. Only
	 * that task type is parsed; any callback still stops the matching indicator.
	 */
	public void getData(HashMap<String, Object> params, final int requestType) {
		params.put("userId", 0);
		RequestListener listener = new RequestListener() {

			@Override
			public void onException(BaseException exception, int taskType) {
				stopListLoadData(requestType);
				UIHelper.showToastShort(getActivity(), R.string.check_your_network_connection);
			}

			@Override
			public void onComplete(String jsonDataStr, int taskType) {
				Log.i("ArticleFragment", "jsonDataStr:" + jsonDataStr);
				Gson gson = new Gson();
				Type typeOfT;
				JsonResponse<List<ArticleEntity>> jr;
				switch (taskType) {
				case 1003:
					typeOfT = new TypeToken<JsonResponse<List<ArticleEntity>>>() {
					}.getType();
					jr = gson.fromJson(jsonDataStr, typeOfT);
					// Only status 200 changes the list; any other status leaves the rows as they
					// were.
					if (jr.status == 200) {
						maxCount = jr.count;
						// Load-more appends. Types 0 and 1 replace the list and also rewrite cache
						// record type 1 with the raw JSON.
						if (requestType == 2) {
							articleEntityList.addAll(jr.list);
						} else {
							articleEntityList = jr.list;
							DataHelperForCache dataHelperForCache = new DataHelperForCache(getActivity());
							// An existing type-1 record is deleted before the insert, so only the
							// newest first page is kept.
							Cache cache = dataHelperForCache.Select(1, 0);
							if (cache != null) {// 存在记录，删除
								dataHelperForCache.DeletByType(1);
							}
							cache = new Cache();
							cache.setType(1);
							cache.setContent(jsonDataStr);
							cache.setDescription("案例帖子列表缓存");
							cache.setCreatedtime(String.valueOf(System.currentTimeMillis()));
							cache.setExpirytime(86400000);//24小时，单位毫秒
							// The deadline is the creation time plus the same 24-hour span, stored
							// as a millisecond string.
							cache.setDeadline(String.valueOf(System.currentTimeMillis() + 86400000L));
							dataHelperForCache.Insert(cache);
							dataHelperForCache.Close();
						}
						mListAdapter.setList(articleEntityList);
						// Only a replaced list jumps back to the top; appended rows keep the
						// scroll position.
						if (requestType!=2) {
							lv_article.setSelection(0);
							mListAdapter.notifyDataSetInvalidated();
						}

						// Example with maxCount 30: after 12 rows and then 22, load-more stays on.
						// A third page bringing 8 more gives 30 >= 30 and turns it off.
						if (articleEntityList.size() >= maxCount) {
							// 所有数据都加载完毕
							lv_article.setPullLoadEnable(false);
						} else {// 显示加载更多
							lv_article.setPullLoadEnable(true);
						}
						// 数据加载初始化
						errView.setVisibility(View.GONE);
						// errView is hidden here and set as the empty view, so the list shows it
						// only when the adapter has no rows.
						lv_article.setEmptyView(errView);
					}
					break;
				}
				// Runs after the switch whatever the status, so a non-200 response still ends the
				// pull indicator.
				stopListLoadData(requestType);

			}

			@Override
			public void onCancel() {
				stopListLoadData(requestType);
			}

			// Draws a cached payload of the same shape. It replaces the list but leaves maxCount,
			// the load-more flag and the indicators untouched.
			@Override
			public void onCache(String jsonData, int taskType) {
				Log.i("ArticleFragment", "缓存的：" + jsonData);
				Gson gson = new Gson();
				Type typeOfT;
				JsonResponse<List<ArticleEntity>> jr;
				switch (taskType) {
				case 1003:
					typeOfT = new TypeToken<JsonResponse<List<ArticleEntity>>>() {
					}.getType();
					jr = gson.fromJson(jsonData, typeOfT);
					if (jr.status == 200) {
						articleEntityList = jr.list;
						mListAdapter.setList(articleEntityList);
						// 数据加载初始化
						errView.setVisibility(View.GONE);
						lv_article.setEmptyView(errView);
					}
					break;
				}

			}
		};
		// isUpdate is read here, so callers must set it before calling getData.
		ApiHelper.getData(getActivity(), 1003, params, listener, isUpdate);
	}

	/**
	 * Shared request map: every builder clears it first so keys from an earlier request do not
	 * carry over, and getData then adds userId.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.view = view;

		// A positive int extra, keyed by CPList's simple class name on the host activity's intent,
		// creates mLocalList.
		int listid = getActivity().getIntent().getIntExtra(CPList.class.getSimpleName(), 0);
		if (listid > 0) {
			mLocalList = new CPList(listid);
		}
		errView = (LinearLayout) view.findViewById(R.id.err_view_id);

		lv_article = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_article_listview);
		lv_article.setPullLoadEnable(true);
		lv_article.setPullRefreshEnable(true);
		lv_article.setmListViewListener(new PullToRefreshListView.ListViewListener() {
			@Override
			public void onRefresh() {
				Logger.v("### ↓↓↓案例列表 下拉刷新");
				isloading = false;
				// Removing any queued, not yet run update before posting means quick repeated
				// gestures start one request per post.
				mHandler.removeCallbacks(mUpdateResults);
				mHandler.post(mUpdateResults);
			}

			@Override
			public void onLoadMore() {
				Logger.v("### ↑↑↑案例列表 上拉刷新");
				isloading = true;
				mHandler.removeCallbacks(mUpdateResults);
				mHandler.post(mUpdateResults);
			}
		});
		lv_article.setDivider(null);
		imageLoader = ImageLoader.getInstance();
		mListAdapter = new ArticleListAdapterV2(getActivity(), imageLoader);
		lv_article.setAdapter(mListAdapter);
		lv_article.setOnItemClickListener(this);
		listFilterTv = (TextView) view.findViewById(R.id.tv_list_filter);
		lly_list_filter = (LinearLayout) view.findViewById(R.id.lly_list_filter);
		ibtn_filter = (ImageButton) view.findViewById(R.id.ibtn_filter);
		ibtn_delete = (ImageButton) view.findViewById(R.id.ibtn_delete);
		ibtn_delete.setOnClickListener(clickListener);
		// The first load uses requestType 0, which stopListLoadData ignores because no pull
		// indicator is running.
		getNorData();

		// names starts as all "全部" and keeps the last filter, so the bar shows only while a filter is set.
		updateFilterView(names);
		initTitleBar();
	}

	private void getNorData() {
		params.clear();
		params.put("size", 12);
		params.put("start", 0);
		params.put("process", process);
		params.put("style", style);
		params.put("square", square);
		this.isUpdate = false;
		getData(params, 0);
	}

	protected void initTitleBar() {
		ibtn_filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent();
				// Passes the current option indexes and labels so the filter screen can show them;
				// the choice comes back under SCREENING_REQUESTCODE.
				mIntent.putExtra("SELTYPE", selType);
				mIntent.putExtra("SELTNAME", names);
				mIntent.putExtra("pageName", ArticleFragment.class.getSimpleName());
				mIntent.setClass(getActivity(), ArticleFilterActivity.class);
				startActivityForResult(mIntent, SCREENING_REQUESTCODE);				
				getActivity().overridePendingTransition(R.anim.slide_in_from_top, 0);
			}
		});

	}

	/**
	 * Opens ArticleScreeningActivity with the current option indexes for either toolbar id; its
	 * result uses the same request code as the filter button.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navtools_rightbutton :
			case R.id.nav_toolbar :
				Toast.makeText(getActivity(), "筛选", Toast.LENGTH_SHORT).show();
				Intent mIntent = new Intent();
				mIntent.putExtra("SELTYPE", selType);
				mIntent.setClass(getActivity(), ArticleScreeningActivity.class);
				startActivityForResult(mIntent, SCREENING_REQUESTCODE);
				break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while a pull refresh or load-more is running.
		if (lv_article.ismPullLoading() || lv_article.ismPullRefreshing()) {
			return;
		}
		if (position > 0) {
			ArticleEntity articleEntity = mListAdapter.getItem(position - 1);// 空布局去掉一行占位
			UIHelper.showArticleDetalsPage(getActivity(), articleEntity.bbsId, articleEntity.styleName);
		}

	}

	/**
	 * Joins every label other than 全部 with the divider and drops the trailing divider. For
	 * example, {"全部","A","B"} becomes "A、 B"; if every label is 全部 the bar is hidden. Entries must
	 * not be null.
	 */
	protected void updateFilterView(String[] names) {
		String filterResult = "";
		String divider = "、 ";
		for (String name : names) {
			if (!name.equals("全部")) {
				filterResult += name + divider;
			}
		}
		if (filterResult.endsWith(divider)) {
			filterResult = filterResult.substring(0, filterResult.lastIndexOf(divider));
		}
		if (TextUtils.isEmpty(filterResult)) {
			lly_list_filter.setVisibility(View.GONE);
		} else {
			lly_list_filter.setVisibility(View.VISIBLE);
			listFilterTv.setText(filterResult);
		}
	}

	/**
	 * Index 0 is process, 1 style and 2 square; both arrays are replaced whole by the arrays the
	 * filter screen returns.
	 */
	private static String[] names = {"全部", "全部", "全部"};
	private static int[] selType = new int[3];
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ibtn_delete :

					// Clear resets every option to 0 and every label to 全部, then reloads from the
					// first page.
					lly_list_filter.setVisibility(View.GONE);
					process = 0;
					style = 0;
					square = 0;
					selType[0] = process;
					selType[1] = style;
					selType[2] = square;
					for (int i = 0; i < names.length; i++) {
						names[i] = "全部";
					}
					getNewstData();
					break;
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case SCREENING_REQUESTCODE :
					// Expects data with both extras present and at least three entries in the int
					// array.
					names = data.getStringArrayExtra("MAINTNAME");
					selType = data.getIntArrayExtra("MAINTYPE");
					process = selType[0];
					style = selType[1];
					square = selType[2];
					updateFilterView(names);
					getNewstData();

					break;
			}
		}
	}

	/** 停止刷新数据 requestType 0首次加载,1刷新,2更多 */
	private void stopListLoadData(int requestType) {
		// requestType 0, the first load, matches neither branch.
		if (requestType == 2) {
			lv_article.stopLoadMore();
		} else if (requestType == 1) {
			lv_article.stopRefresh();
		}
	}

	private Handler mHandler = new Handler();

	/**
	 * True by default; onRefresh and onLoadMore set it just before posting mUpdateResults.
	 */
	private boolean isloading = true;

	// 更新
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			if (isloading) {
				getMoreData();
			} else {
				getNewstData();
			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the memory cache of the ImageLoader singleton used by the adapter.
		imageLoader.clearMemoryCache();
	}

}
