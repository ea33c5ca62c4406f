/*
 * Shows designers sorted by their own Comparable order, with a recommendation header on top and a
 * side bar for jumping to letter sections. getData starts two independent requests:
 * DesignerFetcher fills the header, and ApiHelper task 502 fetches one page of at most 200
 * designers. The network and cached responses are each copied into new entities, given a
 * one-letter upper-case keyWord, sorted and handed to the adapter. Message 1 to the handler stops
 * the refresh indicator and keeps load-more off. Only the network response is saved, under cache
 * type 13.
 */
package com.dortavel.decoration.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.adapter.DesignerListAdapterV2;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.fetcher.DesignerFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.DesignerHead;
import com.dortavel.decoration.widget.PullToRefreshListView;
import com.dortavel.decoration.widget.SideBar;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 设计师列表
 * 
 */
public class DesignerFragment extends Fragment {

	private View view;
	private final String TAG = "DesignerFragment";
	private PullToRefreshListView lv_designer;
	/**
	 * Cleared and refilled on each successful response; being empty at InitUI is what triggers the
	 * first load.
	 */
	private ArrayList<DesignerListEntity> mData = new ArrayList<DesignerListEntity>();
	private DesignerListAdapterV2 adapter;
	private Handler handler;
	private SideBar sb_list;
	private DesignerFetcher designerFetcher;// 获取设计师推荐
	/**
	 * On success the header's list is replaced; on failure only a toast appears.
	 */
	private DesignerFetcher.OngetRecommandListener ongetRecommandListener = new DesignerFetcher.OngetRecommandListener() {
		@Override
		public void onSuccess(ArrayList<DesignerListEntity> list) {
			designerHead.setList(list);
		}

		@Override
		public void onFailed() {
			UIHelper.showToastShort(getActivity(), "获取推荐列表失败");
		}
	};
	private DesignerHead designerHead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be set before InitUI, which looks up every widget from it.
		view = inflater.inflate(R.layout.fragment_designer_list, container, false);
		Log.v("测试设计师", "11111");
		InitUI();
		return view;
	}

	private void InitUI() {
		lv_designer = (PullToRefreshListView) view.findViewById(R.id.lv_designer);
		designerHead = new DesignerHead(getActivity());
		// The header takes list position 0, so item positions are one ahead of adapter indexes.
		lv_designer.addHeaderView(designerHead.getView());

		sb_list = (SideBar) view.findViewById(R.id.sb_list);
		adapter = new DesignerListAdapterV2(getActivity());
		lv_designer.setAdapter(adapter);
		sb_list.setOnSelectListener(new SideBar.OnSelectListener() {

			@Override
			public void selectItem(String text) {
				// getTypeScoll gives the position for a letter or -1; -1 leaves the list where it
				// is, and "#" always jumps to the top.
				int position = adapter.getTypeScoll(text);
				if (text.equals("#"))
					position = 0;
				if (position != -1)
					lv_designer.setSelection(position);
			}
		});
		// Everything comes in one page, so load-more stays off and onLoadMore does nothing.
		lv_designer.setPullLoadEnable(false);
		lv_designer.setmListViewListener(new PullToRefreshListView.ListViewListener() {
			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		lv_designer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (lv_designer.ismPullLoading() || lv_designer.ismPullRefreshing()) {
					return;
				}
				// Position 0 is the header; the rest map to adapter index position - 1.
				if (position > 0) { 
					// 视图类型为0的行不跳转
					if (adapter.getItemViewType(position - 1) != 0) {
						DesignerListEntity entity = (DesignerListEntity) adapter.getItem(position - 1);
						if (entity != null) {
							UIHelper.showDesignerActivity(getActivity(), entity);
						}
					}
				}

			}
		});
		// Message 1 is sent when a request finishes, to stop the refresh indicator.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1 :
						lv_designer.setPullLoadEnable(false);
						lv_designer.stopRefresh();
						break;
					default :
						break;
				}
			};
		};

		designerFetcher = new DesignerFetcher(getActivity());
		// Requests only while mData is empty.
		if (mData.size() == 0)
			getData();
	}

	private void getData() {// 获取推荐及设计师列表
		designerFetcher.getRecommandList(ongetRecommandListener);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("start", 0);
		// A single page of at most 200 designers from offset 0; refresh repeats the same request.
		params.put("size", 200);
		// The final false is ApiHelper's last argument, the same value ArticleFragment sends for a
		// first load or refresh.
		ApiHelper.getData(getActivity(), 502, params, new RequestListener() {

			@Override
			public void onException(BaseException exception, int taskType) {
				// Failure still sends message 1 so the refresh indicator stops.
				handler.sendEmptyMessage(1);
				UIHelper.showToastShort(getActivity(), "获取设计师列表失败");

			}

			@Override
			public void onComplete(String jsonData, int taskType) {
				Gson myGson = new Gson();
				DesignerListEntity entity;
				Type jsonType = new TypeToken<JsonResponse<ArrayList<DesignerListEntity>>>() {
				}.getType();
				JsonResponse<ArrayList<DesignerListEntity>> jt = myGson.fromJson(jsonData, jsonType);
				// Needs status 200 and a non-null list; otherwise only the indicator is stopped.
				if (jt.status == 200 && jt.list != null) {
					mData.clear();
					for (int i = 0; i < jt.list.size(); i++) {
						entity = new DesignerListEntity();
						entity.userId = jt.list.get(i).userId;
						entity.name = jt.list.get(i).name;
						entity.articleCount = jt.list.get(i).articleCount;
						entity.picList = jt.list.get(i).picList;
						entity.userface = jt.list.get(i).userface;
						entity.about = jt.list.get(i).about;
						// keyWord is the first character, upper-cased; for example "zs" gives "Z",
						// while an empty or null value gives "".
						if (jt.list.get(i).pinYinHeads != null && jt.list.get(i).pinYinHeads.length() >= 1)// 启用无拼音首字的
							entity.keyWord = jt.list.get(i).pinYinHeads.substring(0, 1).toUpperCase();
						else
							entity.keyWord = jt.list.get(i).pinYinHeads == null ? "" : jt.list.get(i).pinYinHeads.toUpperCase();
						mData.add(entity);
					}
					// Sorted after every row is built, so the adapter's letter positions follow
					// the sorted order.
					Collections.sort(mData);
					adapter.setData(mData);
					handler.sendEmptyMessage(1);
					// 保存缓存
					Utils.saveCache(getActivity(), 13, jsonData, "设计师列表缓存", 0);
				} else {
					handler.sendEmptyMessage(1);
				}
				Log.v(TAG, jsonData);
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onCache(String jsonData, int taskType) {
				Gson myGson = new Gson();
				DesignerListEntity entity;
				Type jsonType = new TypeToken<JsonResponse<ArrayList<DesignerListEntity>>>() {
				}.getType();
				JsonResponse<ArrayList<DesignerListEntity>> jt = myGson.fromJson(jsonData, jsonType);
				if (jt.status == 200 && jt.list != null) {
					mData.clear();
					for (int i = 0; i < jt.list.size(); i++) {
						entity = new DesignerListEntity();
						entity.userId = jt.list.get(i).userId;
						entity.name = jt.list.get(i).name;
						entity.articleCount = jt.list.get(i).articleCount;
						entity.picList = jt.list.get(i).picList;
						entity.userface = jt.list.get(i).userface;
						entity.about = jt.list.get(i).about;
						if (jt.list.get(i).pinYinHeads != null && jt.list.get(i).pinYinHeads.length() >= 1)// 启用无拼音首字的
							entity.keyWord = jt.list.get(i).pinYinHeads.substring(0, 1).toUpperCase();
						else
							entity.keyWord = jt.list.get(i).pinYinHeads == null ? "" : jt.list.get(i).pinYinHeads.toUpperCase();
						mData.add(entity);
					}
					Collections.sort(mData);
					adapter.setData(mData);
					handler.sendEmptyMessage(1);
				}
			}
		}, false);
	}
}
