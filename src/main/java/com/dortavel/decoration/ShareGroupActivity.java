/*
 * Shows a pull-to-refresh list of GroupEntity items in selection mode and loads them in pages of
 * 10 through GroupFetcher. The first load and each pull-down post initDataRunnable to mHandler,
 * which restarts from offset 0. Pull-up posts mUpdateResults instead, which asks for the page
 * after the items already held. Each AsyncTask only waits 1500 ms and then stops the refresh
 * indicator. The fetch results arrive in mGroupListFetcherListener, which appends or replaces
 * according to the static isPullUpToRefresh flag and then clears that flag.
 */
package com.dortavel.decoration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortavel.decoration.adapter.GroupListAdapter;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.fetcher.GroupFetcher;
import com.dortavel.decoration.image.AsyncTask;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Created in addSubLayout, not by findViewById, so it is null before then; this is why the
	 * callbacks check it for null.
	 */
	private PullToRefreshListView group_list_view;
	
	// 空间
	private FrameLayout group_import_details;

	private LayoutInflater inflater;

	private GroupFetcher mGroupFetcher;
	
	private GroupListAdapter mGroupListAdapter;

	/**
	 * Replaced on a refresh and appended to on load-more; its size is the offset of the next page
	 * request.
	 */
	private List<GroupEntity> mGroupList = new ArrayList<GroupEntity>();
	
	/**
	 * Static, so every instance shares it. It is set before a load-more request and cleared at the
	 * end of onGroupListChanged or in onCancel, and while it is set a second load-more is ignored.
	 */
	public static boolean isPullUpToRefresh = false;	// 是否是上滑加载

	
	private TextView back_home_btn;				// 返回上一级
	
	private TextView group_import_sel;			// 已选装修储备
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_import_details);
		
		initView();
		
		
	}
	
	
	private void initView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mGroupFetcher = new GroupFetcher(this);
		mGroupListAdapter = new GroupListAdapter(mDecorationApplication, SharedImageFetcher.getSharedFetcher(mContext));
		
		mGroupListAdapter.setSelMode(this, true);

		// Clears the group stored on the application before the user picks one in selection mode.
		DecorationApplication.mApp.setmGroupEntity(null);
		
		group_import_details = (FrameLayout) findViewById(R.id.group_import_details);
		back_home_btn =(TextView) findViewById(R.id.back_home_btn);
		group_import_sel = (TextView) findViewById(R.id.group_import_sel);
		group_import_sel.setVisibility(View.GONE);
		
		// 添加 装修 列表
		addSubLayout();
	}
	
	private void addSubLayout() {
		// Inflated with no parent; addView below attaches it to the frame.
		group_list_view = (PullToRefreshListView) inflater.inflate(R.layout.group_import_details_group, null);
		// Load-more stays off until a page of at least 10 items comes back.
		group_list_view.setPullLoadEnable(false);
		group_list_view.setmListViewListener(new PullToRefreshListView.ListViewListener() {

			@Override
			public void onRefresh() {
				Logger.zxb(">>>>> ↓↓↓↓ 下拉刷新  mPullToRefreshListView  onRefresh ");
				new initDataTask().execute();
			}

			@Override
			public void onLoadMore() {
				Logger.zxb(">>>>>  ↑↑↑↑ 上拉加载  mPullToRefreshListView  onLoadMore "+isPullUpToRefresh);
				if (!isPullUpToRefresh) {
					isPullUpToRefresh=true;
					new updateDataTask().execute();
				}
			}
		});
		group_list_view.setAdapter(mGroupListAdapter);
		// Empties the frame so that only one list view is ever inside it.
		group_import_details.removeAllViews();
		group_import_details.addView(group_list_view);
		
		new initDataTask().execute();
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==back_home_btn)
		{
			this.finish();
		}
	}

	private Runnable initDataRunnable = new Runnable() {
		public void run() {
			Log.e("ZZP", ">>> LOAD ZXB");
			try {
				// A fresh empty list makes the offset below 0, so a refresh always asks for the
				// first page.
				mGroupList = new ArrayList<GroupEntity>();
				mGroupFetcher.getGroupList(mGroupList.size(), 10, Utils.maintype, 0, mGroupListFetcherListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			// The offset is the current count; with 10 items loaded, it asks for 10 more starting
			// at index 10.
			mGroupFetcher.getGroupList(mGroupList.size(), 10, Utils.maintype, 0, mGroupListFetcherListener);
		}
	};

	private class initDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// 1500毫秒后停止刷新
				mHandler.removeCallbacks(initDataRunnable);
				mHandler.post(initDataRunnable);
				// The sleep keeps the spinner up for 1.5 s whether or not the data has arrived;
				// onPostExecute then stops it.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (group_list_view != null) {
				group_list_view.stopRefresh();
			}
			super.onPostExecute(result);
		}
	}
	
	
	private class updateDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// 1500毫秒后停止刷新
				mHandler.removeCallbacks(mUpdateResults);
				mHandler.post(mUpdateResults);
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (group_list_view != null) {
				group_list_view.stopRefresh();
			}
			super.onPostExecute(result);
		}
	}

	
	
	private GroupFetcher.GroupListFetcherListener mGroupListFetcherListener = new GroupFetcher.GroupListFetcherListener() {
		
		@Override
		public void onTopGroupChanged(List<GroupEntity> list) {		}
		
		@Override
		public void onGroupListChanged(List<GroupEntity> list) {
			Logger.zxb(">>> onGroupListChanged :  " + (list == null ? 0 : list.size()));
			Logger.zxb(">>> onGroupListChanged isPullUpToRefresh :  " + isPullUpToRefresh);
			Logger.zxb(">>> onGroupListChanged mGroupList :  " + mGroupList.size());
			
			// A non-empty page is appended for load-more and replaces the list for a refresh.
			if (list!=null && list.size() != 0) {
				Logger.zxb("### list.size = " + list.size());
				
				if(isPullUpToRefresh){
					mGroupList.addAll(list);
					mGroupListAdapter.setList(mGroupList);
				}else{				
					mGroupList=list;
					mGroupListAdapter.setList(mGroupList);
				}

				// A full page of 10 means more may exist, so pull-up is enabled; a page of 7 turns
				// it off.
				if (list.size()>=10) { group_list_view.setPullLoadEnable(true);			
				}else {  group_list_view.setPullLoadEnable(false); }
				
			} else {
				if (group_list_view != null) {					
					group_list_view.stopLoadMore();
					group_list_view.stopRefresh();
					group_list_view.setPullLoadEnable(false);
					// An empty load-more keeps the items already shown; only an empty refresh
					// clears the adapter and shows the toast.
					if(!isPullUpToRefresh){
						mGroupList=list;
						mGroupListAdapter.setList(mGroupList);
						UIHelper.makeText(mContext, "该类型装修吧为空");
					}
				}
			}
			
			Logger.v(">>>> isPullUpToRefresh : "+isPullUpToRefresh);
			// Clearing the flag here lets the next pull-up through.
			if (isPullUpToRefresh) { isPullUpToRefresh=false; }
		}
		
		@Override
		public void onCancel() {
			Logger.zxb("@@@ onCancel ");
			// A cancelled request also clears the flag, or pull-up would stay blocked.
			isPullUpToRefresh = false;
			if (group_list_view != null) {					
				group_list_view.stopLoadMore();
				group_list_view.stopRefresh();
			}
		}
		
	};

	
	
}
