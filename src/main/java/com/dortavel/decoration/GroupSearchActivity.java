/*
 * Runs a keyword search screen with two result pages, groups and chat topics, held in a ViewPager
 * under two tab labels, plus a list of recent keywords kept in a local cache. A search from the
 * button or a history entry saves the keyword, then getData sends request 210 with keyword, type,
 * start offset and page size 12. Its callback parses the JSON into group or chat entities,
 * replaces or appends them, and hides the history panel. The static fields type, START and
 * keyWorlds carry the current tab, offset and keyword between the click handlers, pager listener
 * and pull-to-refresh listener.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.ChatListSlidingAdapter;
import com.dortavel.decoration.adapter.GroupListAdapter;
import com.dortavel.decoration.adapter.GroupSearHistoryAdapter;
import com.dortavel.decoration.adapter.GroupSearchResultVPAdalter;
import com.dortavel.decoration.entity.ChatEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupSearchActivity extends Activity implements View.OnClickListener {
	private ImageButton ibtn_clear;
	private EditText et_search_key;
	private TextView back_home_btn;
	private TextView tv_search;
	private ListView lv_search_history;
	private LinearLayout llyt_search_history;

	private GroupSearHistoryAdapter adapter;
	private GroupListAdapter groupAdapter;
	private ChatListSlidingAdapter chatListAdapter;
	private PullToRefreshListView groupListView;
	private PullToRefreshListView themeListView;

	private TextView tv_group;
	private TextView tv_theme;
	private ImageView iv_group;
	private ImageView iv_theme;
	private ViewPager vp_search_result;

	private List<View> viewList;
	/**
	 * Index of the pager page shown, 0 for groups and 1 for chat topics, set together with the tab
	 * state in updateTypeStutas.
	 */
	private int currentPage;

	/**
	 * Request parameters reused for every call; getData overwrites all four keys before each
	 * request.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();
	/**
	 * Recent keywords, newest first, capped at ten by saveHistory and stored as JSON in cache type
	 * 8.
	 */
	private ArrayList<String> historyList = new ArrayList<String>();
	/**
	 * Offset of the first result to request; being static, it is shared by every instance of this
	 * activity.
	 */
	private static int START = 0;
	/**
	 * Active result type, 1 for groups and 2 for chat topics; it picks which list a search,
	 * refresh or load-more fills.
	 */
	private static int type = 1;
	private static String keyWorlds = "";

	private Gson gson;

	private View group_error_view;
	private View chat_error_view;
	/**
	 * Null until the first group response; its size becomes the offset for the next load-more.
	 */
	private List<GroupEntity> groupEntities;
	private List<ChatEntity> chatEntities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_search);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initUI();
		// initData must follow initUI because it hands the cached history to the adapter created
		// there.
		initData();
	}

	private InputMethodManager imm;

	private void hideSoftKey() {
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(et_search_key.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void initData() {
		gson = new Gson();
		DataHelperForCache dataHelperForCache = new DataHelperForCache(this);
		// Reads the stored history record of cache type 8; when none exists the history list stays
		// empty.
		Cache cache = dataHelperForCache.Select(8, 0);
		if (cache != null) {
			String content = cache.getContent();
			Type type = new TypeToken<ArrayList<String>>() {
			}.getType();
			historyList = gson.fromJson(content, type);
			adapter.setList(historyList);
		}
		// Closed on both paths, whether or not a record was found.
		dataHelperForCache.Close();
	}

	private void initUI() {
		et_search_key = (EditText) findViewById(R.id.et_search_key);
		tv_search = (TextView) findViewById(R.id.tv_search);
		ibtn_clear = (ImageButton) findViewById(R.id.ibtn_clear);
		llyt_search_history = (LinearLayout) findViewById(R.id.llyt_search_history);
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);

		lv_search_history = (ListView) findViewById(R.id.lv_search_history);
		lv_search_history.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter = new GroupSearHistoryAdapter(this);
		lv_search_history.setAdapter(adapter);
		adapter.setOnTextClickListener(textClickListener);

		et_search_key.addTextChangedListener(watcher);
		tv_search.setOnClickListener(this);
		ibtn_clear.setOnClickListener(this);
		back_home_btn.setOnClickListener(this);
		initSearchResultUI();

	}

	private void initSearchResultUI() {
		tv_group = (TextView) findViewById(R.id.tv_group);
		tv_theme = (TextView) findViewById(R.id.tv_theme);
		iv_group = (ImageView) findViewById(R.id.iv_group);
		iv_theme = (ImageView) findViewById(R.id.iv_theme);
		vp_search_result = (ViewPager) findViewById(R.id.vp_search_result);
		initViewList();

		GroupSearchResultVPAdalter vpAdapter = new GroupSearchResultVPAdalter(viewList);
		vp_search_result.setAdapter(vpAdapter);
		vp_search_result.setCurrentItem(currentPage);

		vp_search_result.setOnPageChangeListener(pageChangeListener);

		tv_group.setOnClickListener(this);
		tv_theme.setOnClickListener(this);

		// The groups tab is the starting tab, so page 0 and type 1 are set together.
		type = 1;
		updateTypeStutas(1);
	}

	private void initViewList() {
		viewList = new ArrayList<View>();
		// Both pages inflate the same layout, so the same ids give each page its own list, empty
		// view and message.
		View viewGroup = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_group_searchlist, null);
		View viewTheme = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_group_searchlist, null);
		groupListView = (PullToRefreshListView) viewGroup.findViewById(R.id.lv_search_result);
		themeListView = (PullToRefreshListView) viewTheme.findViewById(R.id.lv_search_result);
		// One listener serves both lists; it reloads the list named by the static type.
		groupListView.setmListViewListener(mListViewListener);
		themeListView.setmListViewListener(mListViewListener);
		group_error_view = viewGroup.findViewById(R.id.error_view);
		((TextView) viewGroup.findViewById(R.id.err_info1)).setText("没有找到哦~");
		chat_error_view = viewTheme.findViewById(R.id.error_view);
		((TextView) viewTheme.findViewById(R.id.err_info1)).setText("没有找到哦~");

		// Page 0 must be the group list and page 1 the chat list, to match currentPage in
		// updateTypeStutas.
		viewList.add(viewGroup);
		viewList.add(viewTheme);

		groupAdapter = new GroupListAdapter((DecorationApplication) getApplication(),
				SharedImageFetcher.getSharedFetcher(this));
		groupListView.setAdapter(groupAdapter);
		chatListAdapter = new ChatListSlidingAdapter(this);
		themeListView.setAdapter(chatListAdapter);
		groupListView.setOnItemClickListener(itemClickListener);
		themeListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Marks the chosen tab selected and unclickable, shows its marker image and hides the other,
	 * then moves the pager; any other value leaves the tabs alone and just reapplies currentPage.
	 */
	private void updateTypeStutas(int type) {
		switch (type) {
		case 1:
			currentPage = 0;
			tv_group.setClickable(false);
			tv_theme.setClickable(true);
			tv_group.setSelected(true);
			tv_theme.setSelected(false);
			if (iv_group.getVisibility() != View.VISIBLE) {
				iv_group.setVisibility(View.VISIBLE);
			}
			if (iv_theme.getVisibility() == View.VISIBLE) {
				iv_theme.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			currentPage = 1;
			tv_theme.setClickable(false);
			tv_group.setClickable(true);
			tv_theme.setSelected(true);
			tv_group.setSelected(false);
			if (iv_theme.getVisibility() != View.VISIBLE) {
				iv_theme.setVisibility(View.VISIBLE);
			}
			if (iv_group.getVisibility() == View.VISIBLE) {
				iv_group.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		vp_search_result.setCurrentItem(currentPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_clear:
			et_search_key.setText(null);
			break;
		case R.id.tv_search:
			hideSoftKey();
			// A new search uses the current tab's type and load kind 8, which restarts from offset
			// 0.
			keyWorlds = et_search_key.getText().toString().trim();
			saveHistory();
			getData(type, 8);
			break;
		case R.id.back_home_btn:
			this.finish();
			break;
		case R.id.tv_group:
			// Only moves the pager; type changes in onPageSelected when the page actually changes.
			updateTypeStutas(1);
			break;
		case R.id.tv_theme:
			updateTypeStutas(2);
			break;

		default:
			break;
		}
	}

	private GroupSearHistoryAdapter.OnTextClickListener textClickListener = new GroupSearHistoryAdapter.OnTextClickListener() {

		@Override
		public void onTextClick(String text) {
			// The entry is used untrimmed and the cursor goes after it; this search always asks
			// for groups, whatever tab is showing.
			keyWorlds = text;
			et_search_key.setText(text);
			et_search_key.setSelection(text.length());
			hideSoftKey();
			saveHistory();
			getData(1, 8);
		}

	};

	/**
	 * True until the first response to request 210; that response then fires one chat-topic search
	 * so both tabs fill.
	 */
	private boolean isFirstIn = true;

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int selectId) {
			// Swipes and tab clicks both end here, keeping the static type in step with the
			// visible page.
			switch (selectId) {
			case 0:
				type = 1;
				updateTypeStutas(1);
				break;
			case 1:
				type = 2;
				updateTypeStutas(2);
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> listView, View arg1, int position, long arg3) {
			if (listView == groupListView) {
				// Positions are one higher than the adapter index, so row position 1 opens adapter
				// item 0.
				GroupEntity groupEntity = groupAdapter.getItem(position - 1);
				UIHelper.showGroupChatListActivity(GroupSearchActivity.this, groupEntity.groupId);
			} else if (listView == themeListView) {
				ChatEntity chatEntity = chatListAdapter.getItem(position - 1);
				if (chatEntity != null) {
					UIHelper.showGroupChatDetailsActivity(GroupSearchActivity.this, chatEntity.chatId, chatEntity.title,
							chatEntity.userface, "", chatEntity.groupId);
				}

			}

		}
	};

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable arg0) {
			// Shows the clear button while the field has text and hides it when empty.
			String string = et_search_key.getText().toString();
			if (!TextUtils.isEmpty(string)) {
				if (ibtn_clear.getVisibility() == View.INVISIBLE) {
					ibtn_clear.setVisibility(View.VISIBLE);
				}
			} else {
				if (ibtn_clear.getVisibility() == View.VISIBLE) {
					ibtn_clear.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
	};

	private void doCache(String jsonDataStr) {
		DataHelperForCache dataHelperForCache = new DataHelperForCache(this);
		// Only one history record is kept: any existing type 8 record is deleted before the new
		// one is inserted.
		Cache cache = dataHelperForCache.Select(8, 0);
		if (cache != null) {
			dataHelperForCache.DeletByType(8);
		}
		Cache cache1 = new Cache();
		cache1.setType(8);
		cache1.setContent(jsonDataStr);
		cache1.setDescription("装修吧搜索历史记录");
		cache1.setCreatedtime(String.valueOf(System.currentTimeMillis()));
		// 24 * 3600 * 1000 is 86,400,000 ms, one day; the deadline is the current time plus that
		// amount.
		cache1.setExpirytime(24 * 3600 * 1000);
		cache1.setDeadline(String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000));
		dataHelperForCache.Insert(cache1);
		dataHelperForCache.Close();
	}

	private void getData(final int requstType, final int loadType) {
		// loadType 2 comes from pull refresh and 8 from a new search, both starting at 0; 4 is
		// load more, starting after the items held, so 24 groups loaded gives start 24 for the
		// next 12.
		switch (loadType) {
		case 2:
			START = 0;
			break;
		case 4:
			if (requstType == 1) {
				if (groupEntities == null) {
					START = 0;
				} else {
					START = groupEntities.size();
				}
			} else if (requstType == 2) {
				if (chatEntities == null) {
					START = 0;
				} else {
					START = chatEntities.size();
				}
			}
			break;
		case 8:
			START = 0;
			break;
		default:
			break;
		}
		// Page size 12 must match the fewer-than-12 checks in onComplete that detect the last
		// page.
		params.put("size", 12);
		params.put("start", START);
		params.put("keyword", keyWorlds);
		params.put("type", requstType);
		Log.i("searchgetdata", "SIZE:12....keyWorlds:" + keyWorlds + "....type:" + requstType);

		ApiHelper.getData(this, 210, params, new RequestListener() {

			@Override
			public void onException(BaseException arg0, int arg1) {
				UIHelper.showToastShort(GroupSearchActivity.this, R.string.check_your_network_connection);
				// Stops whichever indicator this request started, on the list of its own type.
				PullToRefreshListView listView = requstType == 2 ? themeListView : groupListView;
				if (loadType == 4) {
					listView.stopLoadMore();
				} else {
					listView.stopRefresh();
				}
			}

			@Override
			public void onComplete(String jsonData, int taskType) {
				switch (taskType) {
				case 210:
					// the first search also loads the topic results
					if (isFirstIn) {
						// Cleared before the nested call so the chat-topic response cannot trigger
						// yet another search.
						isFirstIn = false;
						getData(2, 8);
					}
					JsonResponse<List<GroupEntity>> jr = null;
					if (requstType == 1) {
						Type type = new TypeToken<JsonResponse<List<GroupEntity>>>() {
						}.getType();
						jr = gson.fromJson(jsonData, type);
						// Any status other than 200 only shows the network toast and leaves the
						// list unchanged.
						if (jr.status == 200) {
							if (llyt_search_history.getVisibility() == View.VISIBLE) {
								llyt_search_history.setVisibility(View.GONE);
							}
							// A short page means no more results: with 12 requested, 7 returned
							// disables load more, while exactly 12 keeps it on.
							if (jr.list == null) {
								groupListView.setPullLoadEnable(false);
							} else if (jr.list.size() < 12) {
								groupListView.setPullLoadEnable(false);
							} else {
								groupListView.setPullLoadEnable(true);
							}
							switch (loadType) {
							case 8:
							case 2:
								groupListView.stopRefresh();
								// Refresh and new search replace the held list with the response
								// list, which may be null.
								groupEntities = jr.list;
								break;
							case 4:
								groupListView.stopLoadMore();
								// Load more appends, creating the list if no earlier response set
								// one.
								if (groupEntities == null) {
									groupEntities = new ArrayList<>();
								}
								if (jr.list != null) {
									groupEntities.addAll(jr.list);
								}
								break;
							default:
								break;
							}
							groupAdapter.setList(groupEntities);
							groupListView.setEmptyView(group_error_view);
							// Only a fresh list is scrolled back to its first row; load more keeps
							// the position.
							if (loadType == 2 || loadType == 8) {
								groupListView.requestFocusFromTouch();
								if (groupEntities != null && groupEntities.size() > 0) {
									groupListView.setSelection(0);
								}
							}
						} else {
							UIHelper.showToastShort(GroupSearchActivity.this, R.string.check_your_network_connection);
						}
					}
					// Same handling for chat topics, filling the second page's list and
					// chatEntities.
					if (requstType == 2) {
						Type type = new TypeToken<JsonResponse<List<ChatEntity>>>() {
						}.getType();
						JsonResponse<List<ChatEntity>> jrChat = gson.fromJson(jsonData, type);
						if (jrChat.status == 200) {
							if (llyt_search_history.getVisibility() == View.VISIBLE) {
								llyt_search_history.setVisibility(View.GONE);
							}

							if (jrChat.list == null) {
								themeListView.setPullLoadEnable(false);
							} else if (jrChat.list.size() < 12) {
								themeListView.setPullLoadEnable(false);
							} else {
								themeListView.setPullLoadEnable(true);
							}
							switch (loadType) {
							case 8:
							case 2:
								themeListView.stopRefresh();
								chatEntities = jrChat.list;
								break;
							case 4:
								themeListView.stopLoadMore();
								if (chatEntities == null) {
									chatEntities = new ArrayList<>();
								}
								if (jrChat.list != null) {
									chatEntities.addAll(jrChat.list);
								}
								break;
							default:
								break;
							}
							chatListAdapter.setList(chatEntities);
							themeListView.setEmptyView(chat_error_view);
							if (loadType == 2 || loadType == 8) {
								themeListView.requestFocusFromTouch();
								if (chatEntities != null && chatEntities.size() > 0) {
									themeListView.setSelection(0);
								}
							}
						} else {
							UIHelper.showToastShort(GroupSearchActivity.this, R.string.check_your_network_connection);
						}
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
			public void onCache(String arg0, int arg1) {
			}
		});
	}

	private void saveHistory() {
		// Empty keywords are neither saved nor stored.
		if (!TextUtils.isEmpty(keyWorlds)) {
			if (historyList == null) {
				historyList = new ArrayList<>();
			}
			if (!TextUtils.isEmpty(keyWorlds)) {
				// A repeated keyword moves to the front instead of appearing twice.
				if (historyList.contains(keyWorlds)) {
					historyList.remove(keyWorlds);
				}
				historyList.add(0, keyWorlds);
			}
			// Ten saved entries plus one new make eleven, so the last, oldest one is removed.
			if (historyList != null && historyList.size() > 10) {
				historyList.remove(historyList.size() - 1);
			}

			adapter.setList(historyList);
			String json = gson.toJson(historyList);
			doCache(json);
		}
	}

	private PullToRefreshListView.ListViewListener mListViewListener = new PullToRefreshListView.ListViewListener() {

		@Override
		public void onRefresh() {
			// Refresh and load more act on the tab named by the static type.
			getData(type, 2);
		}

		@Override
		public void onLoadMore() {
			getData(type, 4);
		}
	};
}
