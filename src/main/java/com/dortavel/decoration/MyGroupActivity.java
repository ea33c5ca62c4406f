/*
 * Shows the signed-in user's joined groups and own posted topics as two pages of a ViewPager, each
 * holding a pull-to-refresh list with its own empty-state view. initUI inflates both pages, wires
 * their adapters and listeners, and selects the first tab. initData then requests both lists once
 * by user id. Tab clicks move the pager, and the page listener keeps each tab's highlight and
 * underline in step with the current page. The topic list shares start, size and isChatLoadMore
 * between its refresh/load-more listener and its result callback, so a reply is appended or
 * replaces the list depending on which request set the flag.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.adapter.ChatListSlidingAdapter;
import com.dortavel.decoration.adapter.GroupListAdapter;
import com.dortavel.decoration.adapter.MessageAdapter;
import com.dortavel.decoration.entity.ChatEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.fetcher.GroupChatFetcher;
import com.dortavel.decoration.fetcher.GroupFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的装修吧界面，
 * 包含我加入的吧列表及我发表的主题列表
 *
 */
public class MyGroupActivity extends Activity implements View.OnClickListener{

	private TextView tv_my_group;//我加入的吧标签文本
	private TextView tv_my_chat;//我发表的主题标签文本
	private View view_my_group;//我加入的吧标签下划线
	private View view_my_chat;//我发表的主题标签下划线
	private ViewPager vp_my_group;//我的参与吧界面容器

	private PullToRefreshListView  myGroupList;//我加入的吧列表控件（ViewPager中的第一个listview）
	private PullToRefreshListView  myChatList;//我发表的主题列表控件（ViewPager中的第二个listview）

	private View err_view_group;//我加入的吧列表无数据提示View
	private View err_view_chat;//我发表的主题列表无数据提示View

	private GroupListAdapter groupListAdapter;//我加入的吧Adapter（myGroupList对应的Adapter）
	private ChatListSlidingAdapter chatListAdapter;//我发表的主题Adapter（myChatList对应的Adapter）

	/**
	 * Held so the anonymous listeners can pass the activity as a Context and call finish on it.
	 */
	private MyGroupActivity mContext = MyGroupActivity.this;
	private GroupChatFetcher groupChatFetcher;
	private GroupFetcher groupFetcher;

	private LinearLayout llyt_my_group;//我加入的吧标签容器
	private LinearLayout llyt_my_chat;//我发表的主题（标签）容器

	private List<ChatEntity> chatEntities;//我发表的主题列表实体集
	private List<GroupEntity> groupEntities;//我加入的吧列表实体集

	/**
	 * Offset of the next topic page: 0 for the first load and for each refresh, and the count of
	 * topics already held for load-more.
	 */
	private int start;//获取数据起始点
	/**
	 * Page size, and also the threshold for turning load-more on: a reply shorter than this means
	 * there are no more topics.
	 */
	private int size = 20;//获取数据量

	/**
	 * Set by onRefresh/onLoadMore before the request and read in userChatListener to choose
	 * between appending and replacing; cleared again on either result.
	 */
	private boolean isChatLoadMore;//标识myChatList是正在刷新还是执行加载更多操作

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_group);
		initUI();
		initData();
	}

	/**
	 * 初始化UI
	 */
	private void initUI(){
		((TextView) findViewById(R.id.top_title)).setText("我的装修吧");
		TextView back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		back_home_btn.setOnClickListener(this);

		vp_my_group = (ViewPager)findViewById(R.id.vp_my_group);
		// Both pages inflate the same layout, so each has its own lv_search_result, error_view and
		// err_info1, found below through that page's own root view.
		View myGroup = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_group_searchlist, null);
		View myChat  = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_group_searchlist, null);
		List<View> views = new ArrayList<View>();
		views.add(myGroup);
		views.add(myChat);
		MessageAdapter messageAdapter = new MessageAdapter(mContext, views);
		vp_my_group.setAdapter(messageAdapter);
		// Page 0 (groups) starts selected, matching tv_my_group being selected and its underline
		// made visible further down.
		vp_my_group.setCurrentItem(0);

		myGroupList = (PullToRefreshListView)myGroup.findViewById(R.id.lv_search_result);
		myChatList  = (PullToRefreshListView)myChat.findViewById(R.id.lv_search_result);

		err_view_group = myGroup.findViewById(R.id.error_view);
		((TextView)myGroup.findViewById(R.id.err_info1)).setText("您还没有装修吧~");

		err_view_chat = myChat.findViewById(R.id.error_view);
		((TextView)myChat.findViewById(R.id.err_info1)).setText("您还没有发表主题~");

		// The group list has no pull actions at all; the topic list allows refresh from the start,
		// while load-more stays off until userChatListener sees a full page.
		myGroupList.setPullLoadEnable(false);
		myGroupList.setPullRefreshEnable(false);

		myChatList.setPullRefreshEnable(true);
		myChatList.setPullLoadEnable(false);
		myChatList.setmListViewListener(mListViewListener);

		groupListAdapter = new GroupListAdapter((DecorationApplication) getApplication(), SharedImageFetcher.getSharedFetcher(mContext));
		chatListAdapter  = new ChatListSlidingAdapter(mContext);
		myGroupList.setAdapter(groupListAdapter);
		myChatList.setAdapter(chatListAdapter);
		myGroupList.setOnItemClickListener(itemClickListener);
		// One listener serves both lists and tells them apart by comparing the AdapterView against
		// each field.
		myChatList.setOnItemClickListener(itemClickListener);

		llyt_my_group = (LinearLayout) findViewById(R.id.llyt_my_group);
		llyt_my_chat = (LinearLayout) findViewById(R.id.llyt_my_chat);
		tv_my_group = (TextView) findViewById(R.id.tv_my_group);
		tv_my_chat = (TextView) findViewById(R.id.tv_my_chat);
		view_my_group = findViewById(R.id.view_my_group);
		view_my_chat = findViewById(R.id.view_my_chat);

		llyt_my_group.setOnClickListener(this);
		llyt_my_chat.setOnClickListener(this);
		tv_my_group.setSelected(true);
		view_my_group.setVisibility(View.VISIBLE);
		// Swipes reach this listener as well as tab clicks, since onClick only calls
		// setCurrentItem and leaves the styling to onPageSelected.
		vp_my_group.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		groupFetcher = new GroupFetcher(mContext);
		groupChatFetcher = new GroupChatFetcher(mContext);
		// Both requests run independently and report back through the listener fields; start is
		// still 0 here, so the first topic page asks for items 0 to 19.
		groupFetcher.getUserGroupList(LoginFetcher.getUserId(), getUserGroupListener);
		groupChatFetcher.getUserChatList(LoginFetcher.getUserId(), 0, 0, start, size, userChatListener);
	}


	@Override
	public void onClick(View v) {
		switch ( v.getId()) {
		case R.id.back_home_btn:
			mContext.finish();
			break;
		case R.id.llyt_my_group:
			vp_my_group.setCurrentItem(0);
			break;
		case R.id.llyt_my_chat:
			vp_my_group.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * viewpaer切换监听器
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				tv_my_group.setSelected(true);
				view_my_group.setVisibility(View.VISIBLE);
				tv_my_chat.setSelected(false);
				view_my_chat.setVisibility(View.INVISIBLE);
				break;
			case 1:
				tv_my_chat.setSelected(true);
				view_my_chat.setVisibility(View.VISIBLE);
				tv_my_group.setSelected(false);
				view_my_group.setVisibility(View.INVISIBLE);
				break;
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int state) {}
	};

	/**
	 * 条目点击事件监听器
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,int position, long arg3) {
			if(adapterView==myGroupList){
				// List row positions are one ahead of entity indexes, so row 1 opens
				// groupEntities[0]; the same shift applies to the topic list below.
				GroupEntity groupEntity = groupEntities.get(position-1);
				UIHelper.showGroupChatListActivity(mContext, groupEntity.groupId);
			}
			else if (adapterView==myChatList) {
				ChatEntity chatEntity = chatEntities.get(position-1);
				UIHelper.showGroupChatDetailsActivity(mContext,chatEntity.chatId, chatEntity.title,chatEntity.userface, "",
						chatEntity.groupId);
			}
		}
	};

	/**
	 * 我发表的主题列表刷新、加载更多监听器
	 */
	private PullToRefreshListView.ListViewListener mListViewListener = new PullToRefreshListView.ListViewListener() {
		@Override
		public void onRefresh() {
			isChatLoadMore = false;
			start = 0;
			groupChatFetcher.getUserChatList(LoginFetcher.getUserId(), 0, 0, start, size, userChatListener);
		}

		@Override
		public void onLoadMore() {
			isChatLoadMore = true;
			// Example: with 20 topics already held, the next request starts at item 20 and asks
			// for 20 more.
			start = chatEntities == null ? 0 : chatEntities.size();
			groupChatFetcher.getUserChatList(LoginFetcher.getUserId(), 0, 0, start, size, userChatListener);
		}
	};

	/**
	 * 我发表的主题列表获取成功监听器
	 */
	private GroupChatFetcher.OnUserChatListener userChatListener = new GroupChatFetcher.OnUserChatListener() {
		@Override
		public void onSuccess(List<ChatEntity> list) {

			// A load-more reply is appended to the topics already held, creating the list if none
			// exists; a first load or refresh replaces the list with the reply, which may be null.
			if (isChatLoadMore) {
				myChatList.stopLoadMore();
				isChatLoadMore = false;
				if (chatEntities == null) {
					chatEntities = new ArrayList<ChatEntity>();
				}
				chatEntities.addAll(list);
			} else {
				chatEntities = list;
				myChatList.stopRefresh();
			}

			// Load-more is enabled only when the reply is non-null and holds at least size items:
			// a reply of 20 topics turns it on, a reply of 7 turns it off.
			if (list != null && (list == null || list.size() >= size)) {
				myChatList.setPullLoadEnable(true);
			} else {
				myChatList.setPullLoadEnable(false);
			}

			// The adapter always receives the merged or replaced list, not just the latest reply.
			chatListAdapter.setList(chatEntities);

			// The error view is hidden and then registered as the list's empty view, so the
			// ListView shows it only while the adapter has no rows.
			err_view_chat.setVisibility(View.GONE);
			myChatList.setEmptyView(err_view_chat);
		}

		@Override
		public void onFailed() {
			// On failure both spinners stop, while chatEntities, start and the adapter keep their
			// previous contents.
			isChatLoadMore = false;
			myChatList.stopLoadMore();
			myChatList.stopRefresh();
		}
	};

	/**
	 * 我加入的吧列表获取用户数据成功监听器
	 */
	private GroupFetcher.OnGetUserGroupListener getUserGroupListener = new GroupFetcher.OnGetUserGroupListener() {

		@Override
		public void onSuccess(List<GroupEntity> list) {
			// The reply replaces the whole group list, and the empty view is wired the same way as
			// for topics.
			groupEntities = list;
			groupListAdapter.setList(groupEntities);

			err_view_group.setVisibility(View.GONE);
			myGroupList.setEmptyView(err_view_group);
		}

		@Override
		public void onFailed() {
		}
	};
}
