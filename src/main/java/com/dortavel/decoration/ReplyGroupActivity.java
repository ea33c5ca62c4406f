/*
 * Lists the groups the current user has replied in. initData asks GroupFetcher for that list once.
 * Its listener stores the list for click handling and hands it to the adapter, and tapping a row
 * opens that group's chat list by groupId. Both pull gestures are turned off, so there is no
 * refresh or paging.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortavel.decoration.adapter.GroupListAdapter;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.fetcher.GroupFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListView;

import java.util.List;

public class ReplyGroupActivity extends Activity implements View.OnClickListener{
	private PullToRefreshListView plv_reply_group;
	private GroupListAdapter adapter;
	private TextView back_home_btn;
	private ReplyGroupActivity mContext;
	private View errorView;
	private GroupFetcher mGroupFetcher;
	/**
	 * Set only in onSuccess; row clicks index into it.
	 */
	private List<GroupEntity> groupEntities;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_group);
		mContext=this;
		initUI();
		initData();
	}

	private void initUI() {
		((TextView) findViewById(R.id.top_title)).setText("回复的吧");
		back_home_btn=(TextView) findViewById(R.id.back_home_btn);
		back_home_btn.setOnClickListener(this);
		plv_reply_group=(PullToRefreshListView)findViewById(R.id.plv_reply_group);
		plv_reply_group.setPullLoadEnable(false);
		plv_reply_group.setPullRefreshEnable(false);
		adapter=new GroupListAdapter((DecorationApplication)this.getApplication(),SharedImageFetcher.getSharedFetcher(mContext));
		plv_reply_group.setAdapter(adapter);
		plv_reply_group.setOnItemClickListener(itemClickListener);
		errorView=findViewById(R.id.err_view_id);
		((TextView)findViewById(R.id.err_info1)).setText("您还没有回复的装修吧~");
	}
	private void initData() {
		mGroupFetcher=new GroupFetcher(mContext);
		mGroupFetcher.getUserReplyGroupList(getUserReplyListener);
	}

	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index,
				long arg3) {
			// The click position is shifted down by one before indexing, so position 1 maps to the
			// first group.
			GroupEntity groupEntity=groupEntities.get(index-1);
			UIHelper.showGroupChatListActivity(mContext, groupEntity.groupId);
		}
	};
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_home_btn:
			mContext.finish();
			break;

		default:
			break;
		}
	}
	private GroupFetcher.OnGetUserReplyListener getUserReplyListener=new GroupFetcher.OnGetUserReplyListener() {
		
		@Override
		public void onSuccess(List<GroupEntity> list) {
			groupEntities=list;
			adapter.setList(groupEntities);
			// Hidden first; once set as the empty view, it shows again only when the returned list
			// is empty.
			errorView.setVisibility(View.GONE);
			plv_reply_group.setEmptyView(errorView);
		}
		
		@Override
		public void onFailed() {
			// On failure the error view is attached without being hidden, so it shows while the
			// adapter is empty.
			plv_reply_group.setEmptyView(errorView);
			
		}
	};
}
