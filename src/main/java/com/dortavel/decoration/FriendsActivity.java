/*
 * Shows two friend lists for one user in a two-page ViewPager. Page 0 holds the list from request
 * 702 and page 1 the list from request 704. Both requests go out once at start-up through one
 * shared RequestListener, which tells the replies apart by request code. Each page has its own
 * GroupMembersAdapter, and the search box filters only the list of the page on screen. Intent
 * extras pick the starting page and whether the tab labels speak of the current user or of someone
 * else.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.GroupMembersAdapter;
import com.dortavel.decoration.adapter.MessageAdapter;
import com.dortavel.decoration.entity.GroupMembersEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注和粉丝的activity
 */
public class FriendsActivity extends Activity implements View.OnClickListener
{
	private FriendsActivity mContext = this;
	// 搜索块
	private LinearLayout llty_search;
	private EditText et_search;
	// 返回键
	private TextView back_home_btn;
	// 标题栏
	private TextView top_title;

	// 关注ViewPager
	private TextView tv_my_attention, tv_my_followed;
	private View view_my_attention, view_my_followed;
	private ViewPager vp_friend_info;
	private ListView attentionList, followedList;
	private View attentionErrorView, followedErrorView;

	private GroupMembersAdapter attentionAdapter, followedAdapter, temAdapter;

	// 传递过来的用户Id
	private int userId;
	/**
	 * Starting-tab selector from the intent: 1 opens page 0, 2 opens page 1, and any other value
	 * leaves the pager on its first page.
	 */
	private int type;
	private InputMethodManager imm;
	private List<GroupMembersEntity> attentionEntities;
	private List<GroupMembersEntity> followedEntities;
	/**
	 * Points at the full source list of whichever page was on screen at the last text change, and
	 * is reassigned on every change.
	 */
	private List<GroupMembersEntity> friends = new ArrayList<GroupMembersEntity>();
	/**
	 * One list reused for searches on either page and cleared before each filtering pass.
	 */
	private List<GroupMembersEntity> searchResultList = new ArrayList<GroupMembersEntity>();

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageSelected(int index)
		{
			hideInput();
			changeTextState(index);
			// 切换时,清空搜素框的内容
			et_search.setText(null);
			switch (index)
			{
				case 0:

					// Reapplies the full list fetched for this page, so a filter shown before the
					// switch is dropped.
					attentionAdapter.setList(attentionEntities);
					break;
				case 1:
					followedAdapter.setList(followedEntities);
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
	};

	private TextWatcher watcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable editable)
		{
			// Picks the adapter and source list of the page on screen, so a search never mixes the
			// two lists.
			if (vp_friend_info.getCurrentItem() == 0)
			{
				temAdapter = attentionAdapter;
				friends = attentionEntities;
			}
			else
			{
				temAdapter = followedAdapter;
				friends = followedEntities;
			}
			// Acts only when the page's list has loaded and is not empty; the second clause
			// reduces to the isEmpty check because null is already excluded.
			if (friends != null && (friends == null || !friends.isEmpty()))
			{
				String contString = et_search.getText().toString().trim();
				if (!TextUtils.isEmpty(contString))
				{
					searchResultList.clear();
					for (GroupMembersEntity deptEntity : friends)
					{
						// Case-sensitive substring match on the user name: for input "an", "plant"
						// matches but "PLANT" does not.
						if (deptEntity.userName.contains(contString))
						{
							searchResultList.add(deptEntity);
						}
					}
					temAdapter.setList(searchResultList);

				}
				else
				{
					// Blank or whitespace-only input trims to empty and shows the page's whole
					// list again.
					temAdapter.setList(friends);
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initUI must run first, because initData moves the pager and sets tab text, and both need
		// the views and page listener set up there.
		initUI();
		initData();
	}

	private void initUI()
	{
		llty_search = (LinearLayout) findViewById(R.id.llty_search);
		et_search = (EditText) findViewById(R.id.et_search);
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("好友");
		llty_search.setOnClickListener(this);
		back_home_btn.setOnClickListener(this);
		et_search.addTextChangedListener(watcher);
		tv_my_attention = (TextView) findViewById(R.id.tv_my_attention);
		tv_my_followed = (TextView) findViewById(R.id.tv_my_followed);
		view_my_attention = findViewById(R.id.view_my_attention);
		view_my_followed = findViewById(R.id.view_my_followed);
		tv_my_attention.setOnClickListener(this);
		tv_my_followed.setOnClickListener(this);
		vp_friend_info = (ViewPager) findViewById(R.id.vp_friend_info);
		// Both pages inflate the same layout, so each page's list and error view are looked up
		// inside its own inflated root, not through the activity.
		View attentionView = LayoutInflater.from(mContext).inflate(R.layout.view_friend_list, null);
		attentionList = (ListView) attentionView.findViewById(R.id.lv_friends);
		View followedView = LayoutInflater.from(mContext).inflate(R.layout.view_friend_list, null);
		followedList = (ListView) followedView.findViewById(R.id.lv_friends);
		// 错误界面
		attentionErrorView = attentionView.findViewById(R.id.err_view_id);
		TextView attentionErrorInfo = (TextView) attentionView.findViewById(R.id.err_info1);
		followedErrorView = followedView.findViewById(R.id.err_view_id);
		TextView followedErrorInfo = (TextView) followedView.findViewById(R.id.err_info1);

		attentionErrorInfo.setText("没有找到哦");
		followedErrorInfo.setText("没有找到哦");
		List<View> views = new ArrayList<View>();
		views.add(attentionView);
		views.add(followedView);
		MessageAdapter messageAdapter = new MessageAdapter(mContext, views);
		vp_friend_info.setAdapter(messageAdapter);
		attentionAdapter = new GroupMembersAdapter(mContext);
		followedAdapter = new GroupMembersAdapter(mContext);
		attentionList.setAdapter(attentionAdapter);
		followedList.setAdapter(followedAdapter);
		// Registered before initData runs, so the page move made there reaches onPageSelected.
		vp_friend_info.setOnPageChangeListener(pageChangeListener);

	}

	private void changeTextState(int index)
	{
		switch (index)
		{
			case 0:
				tv_my_attention.setSelected(true);
				tv_my_followed.setSelected(false);
				view_my_attention.setVisibility(View.VISIBLE);
				view_my_followed.setVisibility(View.INVISIBLE);
				break;
			case 1:
				tv_my_attention.setSelected(false);
				tv_my_followed.setSelected(true);
				view_my_attention.setVisibility(View.INVISIBLE);
				view_my_followed.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}

	private void initData()
	{
		// A missing userId reads as 0 and is sent as-is in both requests.
		userId = getIntent().getIntExtra("userId", 0);
		type = getIntent().getIntExtra("type", 0);
		// 根据传入的type选择初始页: 1为关注, 2为粉丝
		if (type == 1)
		{
			vp_friend_info.setCurrentItem(0);
		}
		else if (type == 2)
		{
			vp_friend_info.setCurrentItem(1);
		}
		// Set directly because staying on page 0 is not a page change, so onPageSelected would not
		// update the tab highlight.
		changeTextState(vp_friend_info.getCurrentItem());
		// Comparing with the logged-in user chooses first-person or third-person tab labels.
		if (userId == LoginFetcher.getUserId())
		{
			tv_my_attention.setText("我的关注");
			tv_my_followed.setText("我的粉丝");
		}
		else
		{
			tv_my_attention.setText("他的关注");
			tv_my_followed.setText("他的粉丝");
		}
		// Both requests share one listener; their replies may arrive in either order, and each
		// fills only its own page.
		getFollowerList();
		getFollowedUserList();

	}

	private RequestListener listener = new RequestListener()
	{
		@Override
		public void onException(BaseException arg0, int arg1)
		{
			UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
		}

		@Override
		public void onComplete(String jsonData, int arg1)
		{
			Log.i("关注的用户列表", "jsonData:" + jsonData);
			Gson gson = new Gson();
			Type type;
			JsonResponse<List<GroupMembersEntity>> jr;
			// arg1 is the request code given to ApiHelper.getData, and it routes the reply to the
			// matching page.
			switch (arg1)
			{
				case 702:// 关注的用户列表
					type = new TypeToken<JsonResponse<List<GroupMembersEntity>>>()
					{
					}.getType();
					jr = gson.fromJson(jsonData, type);
					if (jr.status == 200)
					{
						attentionEntities = jr.list;
						attentionAdapter.setList(attentionEntities);
						// Set only after a successful load, so the "没有找到哦" view appears for an
						// empty list rather than while data is still loading.
						attentionList.setEmptyView(attentionErrorView);
					}
					else
					{
						// A reply that parses but has a non-200 status gets the same network-error
						// toast as a failed request.
						UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
					}
					break;
				case 704: // 我的粉丝
					type = new TypeToken<JsonResponse<List<GroupMembersEntity>>>()
					{
					}.getType();
					jr = gson.fromJson(jsonData, type);
					if (jr.status == 200)
					{
						followedEntities = jr.list;
						followedAdapter.setList(followedEntities);
						followedList.setEmptyView(followedErrorView);
					}
					else
					{
						UIHelper.showToastShort(mContext, R.string.check_your_network_connection);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onCancel()
		{
		}

		@Override
		public void onCache(String arg0, int arg1)
		{
		}
	};

	/** 获取该用户关注的用户列表 */
	private void getFollowedUserList()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("start", 0);
		// Start 0 with size Integer.MAX_VALUE asks for the whole list in one page.
		map.put("size", Integer.MAX_VALUE);
		ApiHelper.getData(mContext, 702, map, listener);
	}

	/** 获取关注该用户的列表 */
	private void getFollowerList()
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("start", 0);
		map.put("size", Integer.MAX_VALUE);
		ApiHelper.getData(mContext, 704, map, listener);
	}

	private void showInput()
	{
		if (et_search.requestFocus())
		{
			// The keyboard opens only if the EditText actually took focus; SHOW_FORCED keeps it up
			// until it is hidden explicitly.
			imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
		}
	}

	private void hideInput()
	{
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.SHOW_FORCED);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_my_attention:
				vp_friend_info.setCurrentItem(0);
				break;
			case R.id.tv_my_followed:
				vp_friend_info.setCurrentItem(1);
				break;
			case R.id.llty_search:
				// Tapping the search placeholder swaps it for the real EditText and opens the
				// keyboard on it; nothing in this class shows the placeholder again.
				llty_search.setVisibility(View.GONE);
				et_search.setVisibility(View.VISIBLE);
				showInput();
				break;
			case R.id.back_home_btn:
				mContext.finish();
				break;
			default:
				break;
		}

	}

}
