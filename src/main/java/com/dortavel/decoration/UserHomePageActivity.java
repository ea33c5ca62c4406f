/*
 * Shows one user's profile page: a pull-to-refresh list whose header holds the avatar, follow and
 * fan counts, and the message and follow buttons, and whose body switches between the user's
 * articles and a group list. onCreate builds the views, then initActivityData reads userId,
 * userName and userFace from the intent and requests the first article page; onResume reloads the
 * social counts each time the page returns. Article paging is driven by start and pageSize, and
 * each result is posted to the handler, which decides whether pull-up loading stays enabled. Two
 * copies of the tab strip exist, one inside the list header and one pinned under the title, and
 * the click listener keeps both in the same state. setTitleBG shows the pinned strip and restyles
 * the title once the estimated scroll offset passes the header.
 */
package com.dortavel.decoration;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortavel.decoration.adapter.ArticleListAdapterV2;
import com.dortavel.decoration.adapter.GroupListAdapter;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.UserSocialInfoEntity;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.PictureUtil;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListViewV3;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户个人主页
 */
public class UserHomePageActivity extends BaseActivity {

	private LinearLayout llyt_tab;
	private LinearLayout llyt_title;
	private RelativeLayout rlyt_title;
	private TextView tv_title;
	private ImageView iv_return;
	private PullToRefreshListViewV3 lv_list;

	private TextView tv_guid1_1;
	private TextView tv_guid1_2;
	private ImageView iv_cursor1_1;
	private ImageView iv_cursor1_2;
	private TextView tv_guid2_1;
	private TextView tv_guid2_2;
	private ImageView iv_cursor2_1;
	private ImageView iv_cursor2_2;

	private LinearLayout llyt_title_article;
	private LinearLayout llyt_title_zxb;

	// 头部
	private View headView;

	private TextView tv_attention;
	private TextView tv_follow_num;
	private TextView tv_fans_num;
	private ImageView iv_head;
	private LinearLayout llyt_article;
	private LinearLayout llyt_zxb;
	private LinearLayout llyt_fans;
	private LinearLayout llyt_follow;
	private LinearLayout llyt_sendmsg;
	private LinearLayout llyt_add_attention;

	/**
	 * All article pages loaded so far; a response for start 0 replaces the list object, and later
	 * pages are appended to it.
	 */
	private List<ArticleEntity> articleData = new ArrayList<ArticleEntity>();
	/**
	 * Group entries for the zxb tab, fetched in one request with no paging.
	 */
	private List<GroupEntity> zxbData = new ArrayList<GroupEntity>();
	private ArticleListAdapterV2 articleAdapter;
	private GroupListAdapter ZXBAdapter;
	/**
	 * Offset of the last requested article page; onLoadMore advances it by pageSize and onRefresh
	 * resets it to 0.
	 */
	private int start = 0;
	private int pageSize = 10;
	private View footerView;
	private View emptyView;
	private final int GETDATA_SUCCESS = 2;
	private final int GETDATA_FAIL = 3;
	/**
	 * heightOne is the measured height of headView and heightTwo that of llyt_title; setTitleBG
	 * combines them into its switch threshold.
	 */
	private int heightOne, heightTwo;

	// 数据
	private int userId;
	private String userName;
	private String userFace;

	private int fansCount = 0;
	private boolean isFollow = false;// 是否关注

	/**
	 * Also picks the row height that getScrollY uses for rows scrolled out of view.
	 */
	private int tabType = 0;// 判断当前显示的是帖子列表还是装修宝列表 0是帖子1是装修宝
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public void initImageloader() {

		imageLoader = ImageLoader.getInstance();

		// The same head placeholder is shown while loading, for an empty URI and on failure;
		// images are cached on disc only, and RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_man).showImageForEmptyUri(R.drawable.ic_head_man)
				.showImageOnFail(R.drawable.ic_head_man).cacheInMemory(false).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Runs on the main thread, so the list can be updated safely after a request completes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GETDATA_SUCCESS:
					// Pull-up loading stays enabled only when the list holds at least start +
					// pageSize items, meaning the last page came back full. Example: start 10,
					// pageSize 10 and 17 items gives 17 < 20, so loading is turned off.
					if (articleData.size() < (pageSize + start)) {
						lv_list.setPullLoadEnable(false);
					} else {
						lv_list.setPullLoadEnable(true);
					}
					lv_list.stopRefresh();
					break;
				case GETDATA_FAIL:
					lv_list.stopRefresh();
					lv_list.setPullLoadEnable(false);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		setContentView(R.layout.activity_user_homepage);
		initImageloader();
		// initUI must run before initActivityData, because that method writes into tv_title and
		// iv_head.
		initUI();
		initActivityData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getUserSocialInfo();
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/** 初始化UI **/
	private void initUI() {
		llyt_tab = (LinearLayout) findViewById(R.id.llyt_tab);
		llyt_title = (LinearLayout) findViewById(R.id.llyt_title);
		rlyt_title = (RelativeLayout) findViewById(R.id.rlyt_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		lv_list = (PullToRefreshListViewV3) findViewById(R.id.lv_article_and_zxb);

		// The pinned strip in the activity layout and the strip in headView share the ids
		// tv_guid1, tv_guid2, iv_cursor1 and iv_cursor2. The 2_x fields are therefore looked up
		// from the activity, and the 1_x fields from headView.
		tv_guid2_1 = (TextView) findViewById(R.id.tv_guid1);
		tv_guid2_2 = (TextView) findViewById(R.id.tv_guid2);
		iv_cursor2_1 = (ImageView) findViewById(R.id.iv_cursor1);
		iv_cursor2_2 = (ImageView) findViewById(R.id.iv_cursor2);

		llyt_title_article = (LinearLayout) findViewById(R.id.llyt_title_article);
		llyt_title_zxb = (LinearLayout) findViewById(R.id.llyt_title_zxb);

		headView = getLayoutInflater().inflate(R.layout.activity_user_homepage_header, null);

		tv_attention = (TextView) headView.findViewById(R.id.tv_attention);
		tv_follow_num = (TextView) headView.findViewById(R.id.tv_follow_num);
		tv_fans_num = (TextView) headView.findViewById(R.id.tv_fans_num);
		tv_guid1_1 = (TextView) headView.findViewById(R.id.tv_guid1);
		tv_guid1_2 = (TextView) headView.findViewById(R.id.tv_guid2);
		iv_cursor1_1 = (ImageView) headView.findViewById(R.id.iv_cursor1);
		iv_cursor1_2 = (ImageView) headView.findViewById(R.id.iv_cursor2);
		llyt_article = (LinearLayout) headView.findViewById(R.id.llyt_article);
		llyt_zxb = (LinearLayout) headView.findViewById(R.id.llyt_zxb);
		iv_head = (ImageView) headView.findViewById(R.id.iv_head);
		llyt_fans = (LinearLayout) headView.findViewById(R.id.llyt_fans);
		llyt_follow = (LinearLayout) headView.findViewById(R.id.llyt_follow);
		llyt_sendmsg = (LinearLayout) headView.findViewById(R.id.llyt_sendmsg);
		llyt_add_attention = (LinearLayout) headView.findViewById(R.id.llyt_add_attention);

		if (headView != null) {
			lv_list.addHeaderView(headView);
		}

		llyt_fans.setOnClickListener(listener);
		llyt_follow.setOnClickListener(listener);
		iv_return.setOnClickListener(listener);
		llyt_sendmsg.setOnClickListener(listener);
		llyt_add_attention.setOnClickListener(listener);
		llyt_article.setOnClickListener(listener);
		llyt_zxb.setOnClickListener(listener);
		llyt_title_article.setOnClickListener(listener);
		llyt_title_zxb.setOnClickListener(listener);
		rlyt_title.setOnClickListener(listener);

		// Both strips start with the article tab selected, matching tabType 0.
		tv_guid1_1.setSelected(true);
		tv_guid2_1.setSelected(true);

		tv_follow_num.setText("0");
		tv_fans_num.setText("0");

		// measure(0, 0) passes an UNSPECIFIED spec, so these are natural content heights taken
		// before any layout pass.
		headView.measure(0, 0);
		heightOne = headView.getMeasuredHeight();

		llyt_title.measure(0, 0);
		heightTwo = llyt_title.getMeasuredHeight();

		// Sets the article adapter as the first adapter, so the list starts in tab 0.
		initArticleAdapter();

		lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// Pull-down refresh is off; only pull-up loading of further pages is used.
		lv_list.setPullRefreshEnable(false);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions from 2 onward are treated as data rows; headView sits ahead of
				// them as a header row.
				if (position >= 2) {

					// getItemAtPosition accounts for the header rows. The instanceof checks pick
					// the handling that fits whichever adapter is installed at that moment.
					Object obj = lv_list.getItemAtPosition(position);

					if (obj instanceof ArticleEntity) {
						ArticleEntity article = (ArticleEntity) obj;
						UIHelper.showArticleDetalsPage(UserHomePageActivity.this, article.bbsId, article.styleName);
					} else if (obj instanceof GroupEntity) {
						GroupEntity group = (GroupEntity) obj;
						UIHelper.showGroupChatListActivity(UserHomePageActivity.this, group.groupId);
					}

				}
			}
		});
		lv_list.setmListViewListener(new PullToRefreshListViewV3.ListViewListener() {

			@Override
			public void onRefresh() {
				start = 0;
				getDesignerArticleData();
			}

			@Override
			public void onLoadMore() {
				// Asks for the next page only when the previous one was full. Example: start 0
				// with 10 items moves start to 10.
				if (articleData.size() >= (pageSize + start)) {
					start = start + pageSize;
					getDesignerArticleData();
				}
			}
		});

		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚动状态
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸后滚动

						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Every scroll event recomputes the title styling from the current offset.
				setTitleBG();
			}
		});
	}

	/**
	 * Shared by the header buttons and by both tab strips; the header tab and the pinned tab both
	 * route to the same onClickArticle and onClickZXB.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_return:
					finish();
					break;

				case R.id.llyt_title_article:
					onClickArticle();
					break;
				case R.id.llyt_title_zxb:
					onClickZXB();
					break;
				case R.id.llyt_sendmsg:
					UIHelper.showTalkActivity(UserHomePageActivity.this, userId, userName);
					break;
				case R.id.llyt_add_attention:

					if (!LoginFetcher.isLogin()) {
						UIHelper.actionEnterLogin(mContext);
					} else {
						// The button stays disabled until addAttention's callback turns it back
						// on, so a second tap cannot send another request while one is running.
						llyt_add_attention.setEnabled(false);
						// When the user is already followed this sends 0 to unfollow; otherwise it
						// sends 1 to follow.
						if (isFollow) {

							addAttention(0);

						} else {

							addAttention(1);

						}
					}
					break;
				case R.id.llyt_follow:
					UIHelper.showFriendActivity(mContext, userId, 1);
					break;
				case R.id.llyt_fans:
					UIHelper.showFriendActivity(mContext, userId, 2);
					break;
				case R.id.llyt_article:
					onClickArticle();
					break;
				case R.id.llyt_zxb:
					onClickZXB();
					break;
			}
		}

		// The adapter is switched first, then tabType and the selection and cursor of both strips
		// are set to the zxb tab.
		private void onClickZXB() {
			initZXBAdapter();

			tabType = 1;

			tv_guid1_1.setSelected(false);
			tv_guid1_2.setSelected(true);

			iv_cursor1_1.setVisibility(View.INVISIBLE);
			iv_cursor1_2.setVisibility(View.VISIBLE);

			tv_guid2_1.setSelected(false);
			tv_guid2_2.setSelected(true);

			iv_cursor2_1.setVisibility(View.INVISIBLE);
			iv_cursor2_2.setVisibility(View.VISIBLE);
		}

		private void onClickArticle() {
			initArticleAdapter();

			tabType = 0;

			tv_guid1_1.setSelected(true);
			tv_guid1_2.setSelected(false);

			iv_cursor1_1.setVisibility(View.VISIBLE);
			iv_cursor1_2.setVisibility(View.INVISIBLE);

			tv_guid2_1.setSelected(true);
			tv_guid2_2.setSelected(false);

			iv_cursor2_1.setVisibility(View.VISIBLE);
			iv_cursor2_2.setVisibility(View.INVISIBLE);
		}

	};

	/**
	 * Removes any footer left by the other tab and installs a fresh adapter. Cached articleData is
	 * reused, and GETDATA_SUCCESS is posted so the pull-up state is recomputed; otherwise a
	 * request is sent with the current start.
	 */
	private void initArticleAdapter() {

		lv_list.removeFooterView(footerView);
		lv_list.removeFooterView(emptyView);

		articleAdapter = new ArticleListAdapterV2(this, imageLoader);
		lv_list.setAdapter(articleAdapter);

		if (articleData != null && articleData.size() > 0) {
			articleAdapter.setList(articleData);
			handler.sendEmptyMessage(GETDATA_SUCCESS);
		} else {
			getDesignerArticleData();
		}

	}

	/**
	 * Pull-up loading is disabled here because the group list is loaded in a single request.
	 */
	private void initZXBAdapter() {

		lv_list.removeFooterView(footerView);
		lv_list.removeFooterView(emptyView);

		lv_list.stopRefresh();
		lv_list.setPullLoadEnable(false);
		lv_list.setPullLoadEnable(false);

		DecorationApplication app = (DecorationApplication) this.getApplication();
		// This adapter gets its images from SharedImageFetcher, not from imageLoader.
		ZXBAdapter = new GroupListAdapter(app, SharedImageFetcher.getSharedFetcher(this));
		lv_list.setAdapter(ZXBAdapter);

		// Cached entries are reused; a request is sent only while zxbData is empty.
		if (zxbData != null && zxbData.size() > 0) {
			ZXBAdapter.setList(zxbData);
		} else {
			getDesignerZXBData();
		}

	}

	/**
	 * Swaps the previous empty footer for a freshly inflated one. Type 0 selects the article text
	 * and type 1 the group text. For either type it then installs an empty article adapter, so
	 * only the footer shows.
	 */
	private void setEmptyView(int type) {

		lv_list.stopRefresh();
		lv_list.setPullLoadEnable(false);
		lv_list.setPullLoadEnable(false);
		lv_list.removeFooterView(emptyView);
		emptyView = getLayoutInflater().inflate(R.layout.activity_designer_details_empty, null);
		TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);

		if (type == 0) {
			tv_empty.setText("哎呀!还没有案例");
		} else if (type == 1) {
			tv_empty.setText("哎呀!还没有装修吧");
		}
		// The footer is added before setAdapter, which older Android ListView versions require.
		lv_list.addFooterView(emptyView);
		articleAdapter = new ArticleListAdapterV2(UserHomePageActivity.this, imageLoader);
		lv_list.setAdapter(articleAdapter);
	}

	/** 设置标题背景 **/
	private void setTitleBG() {
		// Switches when getScrollY() >= 2*heightOne - heightTwo - 10dp. Example: heightOne 600,
		// heightTwo 100 and 10dp = 30px switch at a scroll of 1070px. The else-if below covers
		// exactly the opposite case.
		if (((getScrollY() - heightOne) - heightOne + heightTwo + DensityUtil.dip2px(this, 10)) >= 0)
		{
			rlyt_title.getBackground().setAlpha(10);

			rlyt_title.setBackgroundColor(getResources().getColor(R.color.white));
			tv_title.setTextColor(getResources().getColor(R.color.title));
			tv_title.setShadowLayer(5, 0, 3, Color.TRANSPARENT);
			iv_return.setImageResource(R.drawable.ic_designer_return_sel);
			// The pinned tab strip is shown only in this scrolled-past state.
			llyt_tab.setVisibility(View.VISIBLE);
		}
		else if (((getScrollY() - heightOne) - heightOne + heightTwo + DensityUtil.dip2px(this, 10)) < 0)
		{
			rlyt_title.setBackgroundColor(Color.TRANSPARENT);
			tv_title.setTextColor(getResources().getColor(R.color.white));
			tv_title.setShadowLayer(5, 0, 3, Color.rgb(67, 67, 67));
			iv_return.setImageResource(R.drawable.ic_designer_return_nor);
			llyt_tab.setVisibility(View.GONE);
		}
	}

	/**
	 * Estimates the scroll offset from the first visible row. In tab 0, every row above it is
	 * assumed to be as tall as that row; in tab 1, heightOne is used instead. Example: position 3,
	 * row height 200 and top -50 give 650. With no child row it returns 0.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = lv_list.getChildAt(0); // this is the first visible row
		if (c != null) {
			int firstVisiblePosition = lv_list.getFirstVisiblePosition();
			int top = c.getTop();

			Log.e("firstVisiblePosition", "" + c.getHeight() * firstVisiblePosition);
			Log.e("getHeight", "" + c.getHeight());
			Log.e("top", "" + top);

			if (tabType == 0) {
				scrollY = -top + c.getHeight() * firstVisiblePosition;
			} else if (tabType == 1) {
				scrollY = -top + heightOne * firstVisiblePosition;
			} else {
				scrollY = -top + c.getHeight() * firstVisiblePosition;
			}
		}

		return scrollY;
	}

	/** 初始化界面数据 **/
	private void initActivityData() {
		// Defaults to 0 when the intent carries no userId.
		userId = getIntent().getIntExtra("userId", 0);
		userName = getIntent().getStringExtra("userName");

		userFace = getIntent().getStringExtra("userFace");
		tv_title.setText(userName);
		// The avatar is requested only for a non-empty URL; otherwise iv_head keeps its layout
		// image.
		if (userFace != null && !userFace.equals("")) {
			imageLoader.displayImage(userFace, iv_head, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The loaded bitmap is passed through PictureUtil.toRoundBitmap before it is
					// shown.
					if (loadedImage != null) {
						Bitmap bt = PictureUtil.toRoundBitmap(loadedImage);
						((ImageView) view).setImageBitmap(bt);
					}
				}

			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
				}
			});
		}

		// The first article page is requested with start 0, once userId is known.
		getDesignerArticleData();
	}

	/** 获取用户社区基本信息 **/
	private void getUserSocialInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// On status 200 the parsed UserSocialInfoEntity fills in the title, the counts and the
		// follow label. Any other status leaves the views unchanged.
		ApiHelper.getData(this, 600, params, new RequestListener() {

			@Override
			public void onCache(String arg0, int arg1) {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onComplete(String jsonString, int method) {
				Log.v("DesignerDetailsActivityV2", jsonString);
				Gson myGson = new Gson();
				Type jsonType = new TypeToken<UserSocialInfoEntity>() {
				}.getType();
				UserSocialInfoEntity jt = myGson.fromJson(jsonString, jsonType);
				if (jt.status == 200) {

					// fansCount is kept so that addAttention can adjust the shown count locally.
					fansCount = jt.followerCount;

					tv_title.setText(jt.userName);
					tv_follow_num.setText(String.valueOf(jt.followedUserCount));
					tv_fans_num.setText(String.valueOf(jt.followerCount));

					isFollow = jt.isFollow;

					if (isFollow) {
						tv_attention.setText("已关注");
					} else {
						tv_attention.setText("加关注");
					}
				}
			}

			@Override
			public void onException(BaseException arg0, int arg1) {
				UIHelper.makeText(UserHomePageActivity.this, arg0.toString());
			}
		}, false);
	}

	/**
	 * On success it sets isFollow, the label and a toast, and moves fansCount up or down by one
	 * without fetching again. Both the complete path and the exception path re-enable the button.
	 */
	private void addAttention(final int follow) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("followId", userId);// userId
		params.put("follow", follow);// 1表示执行关注，0表示执行取消关注动作

		ApiHelper.getData(this, 700, params, new RequestListener() {

			@Override
			public void onCache(String arg0, int arg1) {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onComplete(String jsonString, int method) {
				Log.v("DesignerDetailsActivityV2", jsonString);
				Gson myGson = new Gson();
				Type jsonType = new TypeToken<JsonResponse<String>>() {
				}.getType();
				JsonResponse<String> jt = myGson.fromJson(jsonString, jsonType);
				if (jt.status == 200) {
					if (follow == 1) {

						isFollow = true;
						tv_attention.setText("已关注");
						UIHelper.makeText(UserHomePageActivity.this, "关注成功");
						tv_fans_num.setText(String.valueOf(++fansCount));
					} else if (follow == 0) {
						isFollow = false;
						tv_attention.setText("加关注");
						UIHelper.makeText(UserHomePageActivity.this, "取消关注");
						tv_fans_num.setText(String.valueOf(--fansCount));
					}
				} else {
					// On a non-200 status the server's msg is shown, and isFollow and the counts
					// stay as they were.
					UIHelper.makeText(UserHomePageActivity.this, jt.msg);
				}

				llyt_add_attention.setEnabled(true);
			}

			@Override
			public void onException(BaseException arg0, int arg1) {
				UIHelper.makeText(UserHomePageActivity.this, arg0.toString());
				llyt_add_attention.setEnabled(true);
			}
		}, false);
	}

	/** 获取设计师文章案例列表 **/
	private void getDesignerArticleData()

	{
		// process, style and square are fixed at 0, while start and size select the page window.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("process", 0);
		params.put("style", 0);
		params.put("square", 0);
		params.put("start", start);
		params.put("size", pageSize);
		ApiHelper.getData(this, 1003, params, new RequestListener() {
			@Override
			public void onException(BaseException arg0, int arg1) {
				UIHelper.makeText(UserHomePageActivity.this, arg0.toString());
			}

			@Override
			public void onComplete(String jsonString, int method) {

				Log.v("ArticleListFragment", jsonString);
				Gson myGson = new Gson();
				Type jsonType = new TypeToken<JsonResponse<List<ArticleEntity>>>() {
				}.getType();
				JsonResponse<List<ArticleEntity>> jt = myGson.fromJson(jsonString, jsonType);

				if (jt.status == 200) {
					// A first-page response replaces the list object with the server's list; later
					// pages are appended to that same list.
					if (start == 0) {
						articleData.clear();
						articleData = jt.list;
					} else {
						articleData.addAll(jt.list);
					}
					articleAdapter.setList(articleData);

					// An empty result replaces the list body with the article empty footer.
					if (articleData.size() == 0) {
						setEmptyView(0);
					}
					// Posted even after setEmptyView, so the handler re-checks paging; with 0
					// items, 0 < pageSize + start turns loading off.
					handler.sendEmptyMessage(GETDATA_SUCCESS);

				} else {
					// A non-200 status stops the refresh and disables loading; an exception only
					// shows a toast.
					handler.sendEmptyMessage(GETDATA_FAIL);
				}
			}

			@Override
			public void onCache(String arg0, int arg1) {
			}

			@Override
			public void onCancel() {
			}

		}, false);
	}

	/** 获取设计师装修宝列表 **/
	private void getDesignerZXBData()

	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// Only userId is sent, so the whole group list arrives in one response.
		ApiHelper.getData(this, 601, params, new RequestListener() {
			@Override
			public void onException(BaseException arg0, int arg1) {
				UIHelper.makeText(UserHomePageActivity.this, arg0.toString());
			}

			@Override
			public void onComplete(String jsonString, int method) {

				Log.v("ArticleListFragment", jsonString);
				Gson myGson = new Gson();
				Type jsonType = new TypeToken<JsonResponse<List<GroupEntity>>>() {
				}.getType();
				JsonResponse<List<GroupEntity>> jt = myGson.fromJson(jsonString, jsonType);

				if (jt.status == 200) {
					// An adapter that is still empty means this is the first load, so the server
					// list replaces zxbData; otherwise the entries are appended.
					if (ZXBAdapter.getCount() == 0) {
						zxbData = jt.list;
					} else {
						zxbData.addAll(jt.list);
					}
					ZXBAdapter.setList(zxbData);

					lv_list.setPullLoadEnable(false);
					lv_list.setPullLoadEnable(false);
					lv_list.stopRefresh();

					if (zxbData.size() == 0) {
						// An empty result shows the group empty text; setEmptyView also installs
						// an empty article adapter in place of ZXBAdapter.
						setEmptyView(1);
					}
				} else {
					lv_list.setPullLoadEnable(false);
					lv_list.setPullLoadEnable(false);
					lv_list.stopRefresh();
				}
			}

			@Override
			public void onCache(String arg0, int arg1) {

			}

			@Override
			public void onCancel() {

			}

		}, false);
	}
}
