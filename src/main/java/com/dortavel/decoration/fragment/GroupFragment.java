/*
 * Shows a pull-to-refresh list of groups, with a banner pager in its header, a type picker popup,
 * a sub-type strip and a pair of sort-order buttons. The whole view tree is built once in onCreate
 * and handed back by every onCreateView. Every list request goes through mGroupFetcher with the
 * shared mGroupListFetcherListener. That listener replaces or appends to mGroupList depending on
 * the static isPullUpToRefresh flag, and allows load-more only after a full page of 10. Loads
 * start from pull gestures through AsyncTasks that post runnables to mHandler, or from onResume,
 * which sends message 1 after 50 ms when DecorationApplication.isRefreshZxbList is set.
 */
package com.dortavel.decoration.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.decoration.GroupSearchActivity;
import com.dortavel.decoration.HomeActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.adapter.GroupListAdapter;
import com.dortavel.decoration.adapter.GroupTopPagingAdapter;
import com.dortavel.decoration.adapter.GroupTypeGridviewAdapter;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.GroupSubTypeEntity;
import com.dortavel.decoration.fetcher.GroupFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.image.AsyncTask;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.ui.GrounpTypeWindow;
import com.dortavel.decoration.ui.MyViewGroup;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Static, so it is shared by every instance. onCreate and onResume set it, initZxbUI uses it
	 * as the banner adapter and its click listener, and onClick uses it to navigate.
	 */
	public static  HomeActivity mmactivity;  //主体Activity
	private Context mContext;
	/**
	 * 下拉刷新控件
	 */
	private PullToRefreshListView mPullToRefreshListView;
	public static int mStoryTypeNum=0;   //选择的类型
	private View zxbHeadView;
	private MyViewGroup   mMyViewPopupgroup;    //发布选择了分类

	private TextView mTypeview;   //装修味类型
	private ImageView zxbTypePullBtn;
	/**
	 * Static and true only while a load-more is in flight. onLoadMore checks it to drop repeated
	 * gestures, and onGroupListChanged reads it to choose between appending and replacing. It is
	 * cleared at the end of onGroupListChanged and in onCancel.
	 */
	public static boolean 	isPullUpToRefresh = false;  //是否为上拉
	
	private GroupFetcher mGroupFetcher;
	private LinearLayout mainTypeView;
	private GroupListAdapter mGroupListAdapter;   //发布列表adapter
	private GroupTopPagingAdapter mZxbTopPagingAdapter;   //头部适配器
	private LayoutInflater inflater;
	private View mView; //视图
	private FrameLayout mTopPageFramelayout;  
	private LinearLayout mZxbSearch;
	private LinearLayout mSubTypePopupFramelayout;   //子分类
	
	private ImageView createBar = null;
	int[] location = new int[2];
	int[] location2 = new int[2];
	
	/**
	 * Passed as the fourth argument of every getGroupList call. Only the two sort buttons in
	 * onClick change it.
	 */
	private int isZuiType=0;  //0 :最新 , 1 : 最热	
	private Button btn_zxb_new_topics = null;  //最新话题
	private Button btn_zxb_hot_topics = null;  //最热话题
	
	/**
	 * onTopGroupChanged compares new banner data against this list to decide whether to reset the
	 * adapter.
	 */
	private List<GroupEntity> mTopPagingList = new ArrayList<GroupEntity>();  //头部广告列表
	/**
	 * Holds the rows currently shown. It is reassigned to the fetcher's list on a fresh load and
	 * extended on a load-more, and its size is the first argument of the load-more request.
	 */
	private List<GroupEntity> mGroupList = new ArrayList<GroupEntity>(); //发布列表
	private GrounpTypeWindow mGroupTypeWindow;  
	LevelListDrawable indicator;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 * Message 1 starts a load only when HomeActivity.CURR_PAGE_POSITION is -1, 0 or 1; for any
	 * other page it is dropped.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (
						HomeActivity.CURR_PAGE_POSITION == 1
						|| HomeActivity.CURR_PAGE_POSITION == 0
						|| HomeActivity.CURR_PAGE_POSITION == -1) {
					Logger.v(">>>>>>>>>>--- LOAD DATA Start : ZxbFragment");
					mHandler.post(initDataRunnable);
				}

			}
		}
	};
	
	/**
	 * Asks for the banner data and then the first page of the list. Both answers arrive at
	 * mGroupListFetcherListener.
	 */
	private Runnable initDataRunnable = new Runnable() {
		public void run() {
			Log.e("ZZP", ">>> LOAD ZXB");
			try {
				mGroupFetcher.getTopGroup(mGroupListFetcherListener);
				// Resetting the list first makes the size argument below 0, so the request starts
				// from the top.
				mGroupList = new ArrayList<GroupEntity>();
				mGroupFetcher.getGroupList(mGroupList.size(), 10, Utils.maintype,isZuiType, mGroupListFetcherListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("xinw","ZhuangxiuFragment_oncreateview");
		// mView is inflated once in onCreate and returned again whenever the view is recreated, so
		// it has to leave its old parent first.
		ViewGroup p = (ViewGroup) mView.getParent();
		if (p != null){
			p.removeView(mView);//如果以前的view层级中有我的view就一定把他删除掉，
			//否则再执行inflate函数的时候会出现 the specified child already has a parent. you must call removeview()错误
			
		}
		return mView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.v("############# ZhuangxiuFragment onCreate : " + (mmactivity != null ));
		super.onCreate(savedInstanceState);
		Log.i("xinw","ZhuangxiuFragment_oncreate");
		// mmactivity is static and is updated whenever the hosting HomeActivity changes.
		// initZxbUI needs it for the banner adapter and its click listener.
		if(mmactivity != getActivity()){
			mmactivity = (HomeActivity) getActivity();
		}
		
		
		/**
		 * 初始化类型列表
		 */

		initZxbUI();
		// Must run after initZxbUI, because it adds the header to mPullToRefreshListView and
		// attaches mZxbTopPagingAdapter, and both are created there.
		initHeadList();
		
	}


	private void initHeadList() {
		zxbHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.group_head_view, null);
		mPullToRefreshListView.addHeaderView(zxbHeadView);  //头部试图
		mTopPageFramelayout = (FrameLayout) zxbHeadView.findViewById(R.id.zxb_home_viewpager_parent_id);  //头部广告容器
		
		ViewPager pager = (ViewPager) zxbHeadView.findViewById(R.id.zxb_home_paging_gallery);
		pager.setAdapter(mZxbTopPagingAdapter);
		// 100 % 4 is 0, so the starting page agrees with the indicator level 0 set below.
		pager.setCurrentItem(100);
		pager.setOnPageChangeListener(this);
		
		ImageView iv = (ImageView) zxbHeadView.findViewById(R.id.zxb_screen_page_id);
		// The layout's image must hold a LevelListDrawable, or this cast throws. onPageSelected
		// drives its level.
		indicator = (LevelListDrawable) iv.getDrawable();
		indicator.setLevel(0);
		
		
		mZxbSearch = (LinearLayout) zxbHeadView.findViewById(R.id.zxb_home_search_linear_id);
		mZxbSearch.setOnClickListener(this);
	}
	
	
	
	private void initZxbUI() {
		FragmentActivity activity = getActivity();
		mGroupFetcher = new GroupFetcher(activity);
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so onCreateView can attach this same tree to whatever container
		// the fragment gets.
		mView = inflater.inflate(R.layout.fragment_group_layout, null);

		mainTypeView = (LinearLayout) mView.findViewById(R.id.zxb_type_linear_id);   //类型链接
		mainTypeView.setOnClickListener(this);
		zxbTypePullBtn = (ImageView) mView.findViewById(R.id.zxb_type_button_id);
		mTypeview = (TextView) mView.findViewById(R.id.zxb_type_text_id);


		btn_zxb_new_topics=(Button) mView.findViewById(R.id.btn_zxb_new_topics);
		btn_zxb_hot_topics=(Button) mView.findViewById(R.id.btn_zxb_hot_topics);
		
		
		btn_zxb_new_topics.setOnClickListener(this);
		btn_zxb_hot_topics.setOnClickListener(this);
		
		
		mPullToRefreshListView = (PullToRefreshListView)mView.findViewById(R.id.pull_refresh_zxb_listview);   //发布列表容器
		mPullToRefreshListView.setPullLoadEnable(true);
		mPullToRefreshListView.setPullRefreshEnable(true);		
		// A pull-down always starts a full reload. A pull-up starts a load-more only when none is
		// already running.
		mPullToRefreshListView.setmListViewListener(new PullToRefreshListView.ListViewListener() {
			public void onRefresh() {
				Logger.zxb(">>>>> ↓↓↓↓ 下拉刷新  mPullToRefreshListView  onRefresh ");
				new initDataTask().execute();
			}

			public void onLoadMore() {
				Logger.zxb(">>>>>  ↑↑↑↑ 上拉加载  mPullToRefreshListView  onLoadMore " + isPullUpToRefresh);
				if (isPullUpToRefresh == false) {
					// The flag is set before the task starts, so a second gesture is ignored and
					// the answer is appended rather than replacing the list.
					isPullUpToRefresh = true;					
					new updateDataTask().execute();
				}
			}
		});
		

		
		mSubTypePopupFramelayout = (LinearLayout) mView.findViewById(R.id.zxb_home_subtype_parent_id2);   //子分类
		mMyViewPopupgroup = (MyViewGroup) mView.findViewById(R.id.zxb_home_subtype_scrollview_id2);
		mMyViewPopupgroup.initTitleScrollView(0,this);
		// The strip stays hidden until onItemClick picks a type that has sub-types.
		mSubTypePopupFramelayout.setVisibility(View.GONE);
		// Depends on mmactivity, which onCreate sets before calling this method.
		mZxbTopPagingAdapter = new GroupTopPagingAdapter(mmactivity);  //头部广告
		mZxbTopPagingAdapter.clickListener = mmactivity;
		// Starting empty makes the first onTopGroupChanged take its else branch and show the
		// banner list as it comes.
		mTopPagingList = new ArrayList<GroupEntity>();
		mZxbTopPagingAdapter.setList(mTopPagingList);

		
		mContext = getActivity();

		mGroupListAdapter = new GroupListAdapter(HomeActivity.mDecorationApplication, SharedImageFetcher.getSharedFetcher(mContext)); //发布列表adapter
		
		mPullToRefreshListView.setAdapter(mGroupListAdapter);
		mGroupListAdapter.setListViewHeightBasedOnChildren(mPullToRefreshListView);
		mPullToRefreshListView.setOnItemClickListener(this);
		
		createBar = (ImageView) mView.findViewById(R.id.zxb_create_bar);
		createBar.setOnClickListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.v(">>>>>>>>>>--- LOAD DATA stop : ZxbFragment " + isVisibleToUser); 
		if (isVisibleToUser == false) {
			// Only the delayed message 1 is removed here. A load already posted as
			// initDataRunnable still runs.
			mHandler.removeMessages(1);
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (mmactivity == null) {
			mmactivity = (HomeActivity) getActivity();
		}
		// One-shot flag: clearing it here makes the reload happen once. The list scrolls to the
		// top and message 1 is sent after 50 ms. Without the flag, the adapter is only invalidated
		// so its rows are redrawn.
		if (DecorationApplication.isRefreshZxbList) {
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.setSelection(0);
			}
			DecorationApplication.isRefreshZxbList = false;
			mHandler.sendEmptyMessageDelayed(1, 50);
		} else {
			if (mGroupListAdapter != null) {
				mGroupListAdapter.notifyDataSetInvalidated();
			}
		}
		
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Logger.v("@@@ onItemClick ");
		// Rows from the type grid are told apart by their view id and carry a
		// GroupTypeGridviewAdapter.ViewHolder tag. List rows carry a GroupListAdapter.ItemHolder
		// tag.
		if (arg1.getId() == R.id.zxb_maintype_item_linear_id) {
			//添加了下面的，回来的时候就指定到指定的分类
			Utils.maintype=((GroupTypeGridviewAdapter.ViewHolder) arg1.getTag()).id;   //来之选择分类数据类
			Utils.subtype=  ((GroupTypeGridviewAdapter.ViewHolder) arg1.getTag()).position;
			Log.i("xinw","装修吧主页 onItemClick_maintype : " + Utils.maintype + " ,subtype : " +String.valueOf(Utils.subtype));
			mMyViewPopupgroup.initTitleScrollView( Utils.subtype,this);    //子分类加载
			
			String name = ((GroupTypeGridviewAdapter.ViewHolder) arg1.getTag()).name;
			mTypeview.setText(name);
			
			// The banner is shown only when the chosen label equals the zxb_type_full string. Any
			// other type hides it.
			if(name.equals(this.getResources().getString(R.string.zxb_type_full))){
				mSubTypePopupFramelayout.setVisibility(View.GONE);
				mTopPageFramelayout.setVisibility(View.VISIBLE);
			}else{
				mTopPageFramelayout.setVisibility(View.GONE);
			}
			mGroupTypeWindow.dismiss();

			ArrayList<GroupSubTypeEntity> msubtypeitem=((GroupTypeGridviewAdapter.ViewHolder) arg1.getTag()).msubtypeitem;   //子分类数据
			// When the type has sub-types, the request uses the first sub-type's type instead of
			// the type id. For example, if that sub-type has type 7, type 7 is requested.
			if(msubtypeitem.size()!=0){
				Utils.maintype = msubtypeitem.get(0).type;
				mSubTypePopupFramelayout.setVisibility(View.VISIBLE);
			}else{
				mSubTypePopupFramelayout.setVisibility(View.GONE);
			}

			// Asks for the first page with an offset of 0. Unless a load-more is in flight, the
			// answer replaces the list.
			mGroupFetcher.getGroupList(0, 10, Utils.maintype,isZuiType, mGroupListFetcherListener);   //发布列表数据
			
		} else if (arg1.getTag() instanceof GroupListAdapter.ItemHolder) {  //点击具体某一个item
			ApiHelper.cancle(203);
			GroupListAdapter.ItemHolder  itemHolder = (GroupListAdapter.ItemHolder) arg1.getTag();
			GroupEntity item = (GroupEntity) itemHolder.tagObject;
			UIHelper.showGroupChatListActivity(mContext, item.groupId);
			
		}
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int arg0) {	
		
		// The level cycles through four values with the page position. Page 101 gives level 1,
		// page 103 gives 3 and page 104 gives 0.
		indicator.setLevel(arg0%4);
	}

	
	
	/**
	 * Called with a sub-type id. It makes that id the current type, clears the shown rows and asks
	 * for the first page.
	 */
	public void setOnClick(int subtypeid) {
		Utils.maintype =subtypeid;
		mGroupList = new ArrayList<GroupEntity>();
		mGroupFetcher.getGroupList(0, 10, Utils.maintype,isZuiType, mGroupListFetcherListener);
	}
	
	private GroupFetcher.GroupListFetcherListener mGroupListFetcherListener = new GroupFetcher.GroupListFetcherListener() {

		@Override
		public void onTopGroupChanged(List<GroupEntity> list) {
			// Walks the new list. It stops without any change at the first entry whose adLogo is
			// the text "null". It replaces the list at the first index past the old list's end or
			// with a different logo. For example, old logos [a,b] with new [a,b,c] are replaced at
			// index 2, while new [a] leaves the old banner as it is.
			if (mTopPagingList.size() != 0) {  //置顶图片的地址做了改变则刷新置顶图
				int i = 0;
				for (; i < list.size(); i++) {
					if (list.get(i).adLogo.equals("null"))
						return;
					if (i >= mTopPagingList.size() || !list.get(i).adLogo.equals(mTopPagingList.get(i).adLogo)) {
						mZxbTopPagingAdapter.setList(list);
						mTopPagingList = list;
						break;
					}
				}
			} else {
				mZxbTopPagingAdapter.setList(list);
				mTopPagingList = list;
			}
		}

		@Override
		public void onGroupListChanged(List<GroupEntity> list) {
			Logger.zxb(">>> onGroupListChanged :  " + list.size());
			Logger.zxb(">>> onGroupListChanged isPullUpToRefresh :  " + isPullUpToRefresh);
			Logger.zxb(">>> onGroupListChanged mGroupList :  " + mGroupList.size());
			// Empty answer: both indicators stop and load-more is turned off. Only a fresh load
			// clears the shown rows and shows the toast. An empty load-more keeps the rows already
			// shown.
			if (list == null || list.size() == 0) {  //列表没有数据
				
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.stopLoadMore();//停止加载  mPullToRefreshListView
					mPullToRefreshListView.stopRefresh();//停止刷新
					mPullToRefreshListView.setPullLoadEnable(false);
					if(!isPullUpToRefresh){   //空的类型
						mGroupList = list;
						mGroupListAdapter.setList(mGroupList);
						UIHelper.makeText(mContext, "该类型装修吧为空");
					}
				}
			} else {
				Logger.zxb("### list.size = " + list.size()); 
				
				if (isPullUpToRefresh) {  //上拉
					mGroupList.addAll(list);
					mGroupListAdapter.setList(mGroupList);
				} else {
					mGroupList = list;
					mGroupListAdapter.setList(mGroupList);
				}
				// A full page means more may follow. For example, 10 rows keep load-more enabled,
				// while 7 rows turn it off.
				if (list.size() >= 10) {
					mPullToRefreshListView.setPullLoadEnable(true);
				} else {
					mPullToRefreshListView.setPullLoadEnable(false);
				}
			}
			Logger.v(">>>> isPullUpToRefresh : " +isPullUpToRefresh);
			// Cleared on every answer, so the next pull-up is accepted again.
			if (isPullUpToRefresh) {
				isPullUpToRefresh = false;
			}
		}

		@Override
		public void onCancel() {
			Logger.zxb("@@@ onCancel ");
			// Resetting the flag keeps a cancelled load-more from blocking later ones.
			isPullUpToRefresh = false;
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.stopLoadMore();
				mPullToRefreshListView.stopRefresh();
			}
		}
	};
	
	
	/**
	 * Asks for the next page, using the number of rows shown as the first argument. For example,
	 * with 20 rows on screen it passes 20.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			mGroupFetcher.getGroupList(mGroupList.size(), 10, Utils.maintype,isZuiType, mGroupListFetcherListener);
		}
	};
	
	/**
	 * Removes any queued copy of initDataRunnable before posting it, so repeated pulls send a
	 * single request. The 1500 ms sleep keeps the refresh indicator up for at least that long
	 * before onPostExecute stops it.
	 */
	private class initDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				mHandler.removeCallbacks(initDataRunnable);
				mHandler.post(initDataRunnable);
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.stopRefresh();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Works like initDataTask, but posts mUpdateResults, so the answer is appended to the list.
	 */
	private class updateDataTask extends AsyncTask<Void, Void, String[]> {   //更新任务

		@Override
		protected String[] doInBackground(Void... params) {
			try {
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
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.stopRefresh();
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zxb_new_topics:
			//只让调用一次
			if(isZuiType==0){
				Logger.zxb("最热");
				// Clearing the rows, scrolling to the top and recoloring the buttons come before
				// the request, so the answer replaces the list under the new order.
				mGroupList = new ArrayList<GroupEntity>();
				isZuiType=1;
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.setSelection(0);
				}
				updateHottestState(isZuiType);
				mGroupFetcher.getGroupList(0,10,Utils.maintype,isZuiType, mGroupListFetcherListener);
			}
			break;
		case R.id.btn_zxb_hot_topics:
			// Mirror of the branch above: it switches the order from 1 back to 0.
			if(isZuiType==1){
				Logger.zxb("最新");
				mGroupList = new ArrayList<GroupEntity>();
				isZuiType=0;
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.setSelection(0);
				}
				updateHottestState(isZuiType);
				mGroupFetcher.getGroupList(0,10,Utils.maintype,isZuiType, mGroupListFetcherListener);
			}
			break;
		case R.id.zxb_type_linear_id:
			Logger.d("xinw", "OnClickListener_zxb_type_linear_id");
			// A new popup is built on each tap, with this fragment passed in. The arrow icon
			// switches to its open state, and mDismissListener restores it when the popup closes.
			mGroupTypeWindow = new GrounpTypeWindow(this);
			mGroupTypeWindow.showAsDropDown(v);
			mGroupTypeWindow.setOnDismissListener(mDismissListener);
			zxbTypePullBtn.setBackgroundResource(R.drawable.ic_zxb_type_push);
			break;
		case R.id.zxb_create_bar:
			// Starts creating a new post when the user is logged in. Otherwise it opens the login
			// screen.
			if (LoginFetcher.isLogin()) {
				UIHelper.actionEnterNewDecoration(mmactivity);
			} else {
				UIHelper.actionEnterLogin(mmactivity);
			}
			break;
		case R.id.zxb_home_search_linear_id:
			Intent i=new Intent(getActivity(),GroupSearchActivity.class);
			startActivity(i);
			break;
			
		}
	}
	
	//类型弹窗关闭时恢复箭头图标
	private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			zxbTypePullBtn.setBackgroundResource(R.drawable.ic_zxb_type_pull);
			
		}
	};
	@SuppressLint("ResourceAsColor")
	private void updateHottestState(int order) {  //最新还是最热
		if (order == 1) {
			btn_zxb_new_topics.setTextColor(getResources().getColor(R.color.zxb_hot_topics_sel));
			btn_zxb_hot_topics.setTextColor(getResources().getColor(R.color.zxb_hot_topics_nor));
		} else {
			btn_zxb_new_topics.setTextColor(getResources().getColor(R.color.zxb_hot_topics_nor));
			btn_zxb_hot_topics.setTextColor(getResources().getColor(R.color.zxb_hot_topics_sel));
		}
	}


}
