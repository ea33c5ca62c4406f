/*
 * Shows one designer's profile page as a single pull-to-refresh list. The list header holds the
 * avatar, follow and fans counts and a three-tab switcher; the list body is swapped between an
 * article adapter, a group adapter and an introduction footer. onCreate reads the user id, builds
 * the views and requests the first article page, and onResume refetches the profile details that
 * fill the counts, favorite and follow flags and phone. Network callbacks parse JSON with Gson.
 * Each successful article load goes through the handler, which sets paging and then starts another
 * details fetch whose fields are cached in entity and mDesignerListEntity for the introduction tab
 * and for group sharing. Scrolling recolors the title bar and shows a pinned copy of the tabs once
 * the header has moved far enough up.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.dortavel.decoration.entity.DesignerDetailEntity;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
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
 * @Description: 设计师详细
 * 
 */

public class DesignerDetailsActivity extends BaseActivity{

	/**
	 * changeStringFormat fills the first %s with a label from resources and the second with the
	 * value, so a label "Phone:" and value "123" render as gray "Phone:" followed by darker "123"
	 * after Html.fromHtml.
	 */
	public final String info_format = "<font size=\"13\" color=\"#848484\">%s</font><font size=\"13\" color=\"#434343\">%s</font>";
	private LinearLayout llyt_title;//头部
	private LinearLayout llyt_tab;//头部Tab容器
	private RelativeLayout rlyt_title;//title容器
	private TextView tv_title;//设计师名字
	private ImageView iv_return;//返回按钮
	private ImageView iv_send;//分享
	private ImageView iv_collect;//收藏

	private PullToRefreshListViewV3 lv_list;//内容容器
	private View headView;//列表头部
	private TextView tv_attention;//关注按钮
	private TextView tv_follow_num;//关注人数
	private TextView tv_fans_num;//粉丝人数
	
	/**
	 * These belong to the copy of the tabs inside the list header; every tab switch updates them
	 * together with the *2_* set so both copies show the same selection.
	 */
	private TextView tv_guid1_1;//案例栏目1
	private TextView tv_guid1_2;//装修宝典栏目1
	private TextView tv_guid1_3;//介绍栏目1
	private ImageView iv_cursor1_1;//案例指针1
	private ImageView iv_cursor1_2;//装修宝典指针1
	private ImageView iv_cursor1_3;//介绍指针1
	
	/**
	 * These belong to the pinned tab bar llyt_tab, which setTitleBG shows only when the title bar
	 * is opaque.
	 */
	private TextView tv_guid2_1;//案例栏目2
	private TextView tv_guid2_2;//装修宝典栏目2
	private TextView tv_guid2_3;//介绍栏目2
	private ImageView iv_cursor2_1;//案例指针2
	private ImageView iv_cursor2_2;//装修宝典指针2
	private ImageView iv_cursor2_3;//介绍指针2
	
	private LinearLayout llyt_fans;//粉丝
	private LinearLayout llyt_follow;//关注
	private LinearLayout llyt_sendmsg;//发私信
	private LinearLayout llyt_add_attention;//加关注
	private LinearLayout llyt_article;//案例
	private LinearLayout llyt_zxb;//装修宝典
	private LinearLayout llyt_introduce;//介绍
	private LinearLayout llyt_title_article;//标题案例
	private LinearLayout llyt_title_zxb;//标题装修宝典
	private LinearLayout llyt_title_introduce;//标题介绍
	private View footerView;//列表尾部（介绍）
	private View emptyView;//空视图

	private ArticleListAdapterV2 articleAdapter;//案例适配器
	private GroupListAdapter ZXBAdapter;//装修宝典适配器
	private ImageView iv_head;//头像
	private TextView tv_designer_name;//设计师名字
	private TextView tv_designer_contact;//设计师电话
	private TextView tv_designer_adress;//设计师地址
	private TextView tv_designer_date;//设计师从业时间
	private TextView tv_designer_desc;//设计师描述
	private Button btn_designer_call;//打电话按钮
	private LinearLayout llyt_designer_call;//打电话按钮容器
	
	/**
	 * On a first-page load this reference is replaced by the server's list, so code must read the
	 * field each time rather than keep an earlier reference.
	 */
	private List<ArticleEntity> articleData = new ArrayList<ArticleEntity>();//案例数据
	private List<GroupEntity> zxbData = new ArrayList<GroupEntity>();//装修宝典数据
	/**
	 * Offset of the requested page: onRefresh resets it to 0 and onLoadMore advances it by
	 * pageSize only after a full page has arrived.
	 */
	private int start = 0;//分页起始位置
	private int pageSize = 10;//分页大小
	/**
	 * What values the handler switches on; getDesignerArticleData posts one of the two after each
	 * article request.
	 */
	private final int GETDATA_SUCCESS = 2;//案例数据请求成功
	private final int GETDATA_FAIL = 3;//案例数据请求失败
	/**
	 * Local copy of the server count, moved by one after each follow or unfollow so the label
	 * changes without a refetch.
	 */
	private int fansCount = 0;//粉丝数
	/**
	 * Set from the details response and flipped by initCollectState after each successful favorite
	 * request.
	 */
	private boolean isCollect = false;//是否收藏
	private boolean isFollow = false;//是否关注
	private String userface;
	/**
	 * Written by setTitleBG; decides whether the not-collected icon uses the _nor drawable (opaque
	 * bar) or the plain one (transparent bar).
	 */
	private boolean isShowTitle = false;//是否显示Title
	/**
	 * Both heights are measured once in initUI and feed the threshold in setTitleBG.
	 */
	private int heightTwo;//title和Tab的高度之和
	private int heightOne;//帖子信息，设计师名字，关注和粉丝的高度
	private String phone;//电话
	/**
	 * 0 articles, 1 decoration guide groups, 2 introduction; getScrollY picks its row height from
	 * this.
	 */
	private int tabType = 0;//案例,装修宝典,介绍
	private FavoriteFetcher favoriteFetcher;//收藏对象
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private int userId;//用户id
	private String name;//用户名
	
	
	/**
	 * Filled by getDesignerIntroductionDataForShare and read when the introduction tab opens;
	 * until that fetch succeeds its fields are empty and every introduction row is hidden.
	 */
	private DesignerDetailEntity entity = new DesignerDetailEntity();
	/**
	 * Used by onActivityResult when sharing into a group; its userId stays 0 until the
	 * share-details fetch succeeds.
	 */
	private DesignerListEntity mDesignerListEntity = new DesignerListEntity();

	/**
	 * Created as a field, so it is bound to the main looper and its messages update views on the
	 * UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case GETDATA_SUCCESS:
				// Paging rule: fewer items than start+pageSize means the last page arrived.
				// Example: start=10, pageSize=10 and 17 items gives 17<20, so load-more is turned
				// off.
				if(articleData.size()<pageSize+start){ 
					
					lv_list.setPullLoadEnable(false);
					
				}else{
					lv_list.setPullLoadEnable(true);
				}

				lv_list.stopRefresh();
				// Each successful article load also refreshes the cached details used for sharing
				// and the introduction tab.
				getDesignerIntroductionDataForShare();
				break;
			case GETDATA_FAIL:
				// On failure the spinner stops and load-more is turned off, so the user cannot
				// page past a failed request.
				lv_list.stopRefresh();
				lv_list.setPullLoadEnable(false);
				break;

			default:
				break;
			}

		};

	};
	
	/**
	 * Must run before initUI and initActivityData, which pass imageLoader to the article adapter
	 * and use it for the avatar. The head placeholder is shown while loading, for empty URIs and
	 * on failure; images are cached on disk only and decoded as RGB_565.
	 */
	public  void initImageloader(){
		 imageLoader = ImageLoader.getInstance();
		 options = new DisplayImageOptions.Builder().
				 showImageOnLoading(R.drawable.ic_head_man)
				.showImageForEmptyUri(R.drawable.ic_head_man)
				.showImageOnFail(R.drawable.ic_head_man)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		setContentView(R.layout.activity_designer_details);
		initImageloader();
		// Read before initUI because initUI already requests the first article page, and that
		// request sends userId.
		userId = getIntent().getIntExtra("userid", 0);
		initUI();
		initActivityData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the counts, favorite state and follow state are
		// refreshed after visiting other pages.
		getDesignerDetailsData();
	}

	private void initUI() {
		llyt_title = (LinearLayout)findViewById(R.id.llyt_title);
		llyt_tab = (LinearLayout)findViewById(R.id.llyt_tab);
		rlyt_title = (RelativeLayout)findViewById(R.id.rlyt_title);
		tv_title = (TextView)findViewById(R.id.tv_title);
		iv_return = (ImageView)findViewById(R.id.iv_return);
		iv_send = (ImageView)findViewById(R.id.iv_send);
		iv_collect = (ImageView)findViewById(R.id.iv_collect);
		lv_list = (PullToRefreshListViewV3)findViewById(R.id.lv_article_and_zxb);
		// These lookups run on the activity layout before headView is added to the list, so the
		// shared ids resolve to the pinned tab bar and not to the header copy.
		tv_guid2_1 = (TextView)findViewById(R.id.tv_guid1);
		tv_guid2_2 = (TextView)findViewById(R.id.tv_guid2);
		tv_guid2_3 = (TextView)findViewById(R.id.tv_guid3);
		iv_cursor2_1 = (ImageView)findViewById(R.id.iv_cursor1);
		iv_cursor2_2 = (ImageView)findViewById(R.id.iv_cursor2);
		iv_cursor2_3 = (ImageView)findViewById(R.id.iv_cursor3);
		llyt_title_article = (LinearLayout)findViewById(R.id.llyt_title_article);
		llyt_title_zxb = (LinearLayout)findViewById(R.id.llyt_title_zxb);
		llyt_title_introduce = (LinearLayout)findViewById(R.id.llyt_title_introduce);
		
		// The header is inflated without a parent; its own views are found through headView, since
		// the activity lookup cannot reach them before they are attached.
		headView = getLayoutInflater().inflate(R.layout.activity_designer_details_header,null);
		tv_attention = (TextView)headView.findViewById(R.id.tv_attention);
		tv_follow_num = (TextView)headView.findViewById(R.id.tv_follow_num);
		tv_fans_num = (TextView)headView.findViewById(R.id.tv_fans_num);
		tv_guid1_1 = (TextView)headView.findViewById(R.id.tv_guid1);
		tv_guid1_2 = (TextView)headView.findViewById(R.id.tv_guid2);
		tv_guid1_3 = (TextView)headView.findViewById(R.id.tv_guid3);
		iv_cursor1_1 = (ImageView)headView.findViewById(R.id.iv_cursor1);
		iv_cursor1_2 = (ImageView)headView.findViewById(R.id.iv_cursor2);
		iv_cursor1_3 = (ImageView)headView.findViewById(R.id.iv_cursor3);
		llyt_article = (LinearLayout)headView.findViewById(R.id.llyt_article);
		llyt_zxb = (LinearLayout)headView.findViewById(R.id.llyt_zxb);
		llyt_introduce = (LinearLayout)headView.findViewById(R.id.llyt_introduce);
		iv_head = (ImageView)headView.findViewById(R.id.iv_head);
		llyt_fans = (LinearLayout)headView.findViewById(R.id.llyt_fans);
		llyt_follow = (LinearLayout)headView.findViewById(R.id.llyt_follow);
		llyt_sendmsg = (LinearLayout)headView.findViewById(R.id.llyt_sendmsg);
		llyt_add_attention = (LinearLayout)headView.findViewById(R.id.llyt_add_attention);
		if(headView != null){
			lv_list.addHeaderView(headView);
		}
		// One shared listener handles all of these clicks and dispatches on the view id.
		llyt_fans.setOnClickListener(listener);
		llyt_follow.setOnClickListener(listener);
		iv_return.setOnClickListener(listener);
		iv_send.setOnClickListener(listener);
		iv_collect.setOnClickListener(listener);
		llyt_sendmsg.setOnClickListener(listener);
		llyt_add_attention.setOnClickListener(listener);
		llyt_article.setOnClickListener(listener);
		llyt_zxb.setOnClickListener(listener);
		llyt_introduce.setOnClickListener(listener);
		llyt_title_article.setOnClickListener(listener);
		llyt_title_zxb.setOnClickListener(listener);
		llyt_title_introduce.setOnClickListener(listener);
		rlyt_title.setOnClickListener(listener);
		
		
		// Counts show zero until getDesignerDetailsData fills them.
		tv_follow_num.setText("0");
		tv_fans_num.setText("0");
		tv_guid1_1.setSelected(true);
		tv_guid2_1.setSelected(true);
		// Loads the default tab; it either reuses articleData or starts the first article request.
		initArticleAdapter();
		
		lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Only load-more is used; the handler enables it when the last page was full.
		lv_list.setPullRefreshEnable(false);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions below 2 are never data rows. The item is read through
				// getItemAtPosition so the list accounts for its header offsets, and its type
				// chooses between the article page and the group chat list.
				if(position>=2){
					Object obj = lv_list.getItemAtPosition(position);
					if(obj instanceof ArticleEntity){
						ArticleEntity article = (ArticleEntity)obj;
						UIHelper.showArticleDetalsPage(DesignerDetailsActivity.this, article.bbsId, article.styleName);
					}else if (obj instanceof GroupEntity) {
						GroupEntity group = (GroupEntity)obj;
						UIHelper.showGroupChatListActivity(DesignerDetailsActivity.this, group.groupId);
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
				// Advances only after a full page. Example: start=0 with 10 items loaded gives
				// start=10 for the next request; with 7 items nothing is requested.
				if(articleData.size()>=pageSize+start){
					start = start + pageSize;
					getDesignerArticleData();
				}
				
			}
		});
		//获取headerview 高度
		headView.measure(0, 0);
		// measure(0, 0) measures with unspecified size, so this is the header's natural height
		// before any layout pass.
		heightOne = headView.getMeasuredHeight();
		
		//获取title高度
		llyt_title.measure(0, 0);
		heightTwo = llyt_title.getMeasuredHeight();
		
		//设置滚动监听
		lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滚动时
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动时
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸时

					break;
				default:
					break;
				}

				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Every scroll callback re-evaluates the title style, so the change follows the
				// finger without waiting for the scroll to end.
				setTitleBG();
			
				
			}
		});
		
	}

	/**
	 * 根据滑动距离设置title的背景颜色
	 */
	private void setTitleBG() {
		// The bar turns opaque when scrollY - 2*heightOne + heightTwo + 10dp is at least 0.
		// Example: heightOne=600, heightTwo=150 and 10dp=30px switch at scrollY >= 1020.
		if(((getScrollY()-heightOne-heightOne)+heightTwo+DensityUtil.dip2px(DesignerDetailsActivity.this, 10))>=0){
			isShowTitle = true;
			// The alpha is applied to the current background drawable, which is then replaced with
			// plain white.
			rlyt_title.getBackground().setAlpha(10);//设置背景透明度
			rlyt_title.setBackgroundColor(getResources().getColor(R.color.white));
			tv_title.setTextColor(getResources().getColor(R.color.title));
			tv_title.setShadowLayer(5, 0f, 3f, Color.TRANSPARENT);
			iv_return.setImageResource(R.drawable.ic_designer_return_sel);
			iv_send.setImageResource(R.drawable.ic_designer_share_sel);
			// The pinned tab bar appears only in the opaque state, so the tabs stay reachable
			// after the header tabs scroll away.
			llyt_tab.setVisibility(View.VISIBLE);
			if(isCollect){
				iv_collect.setImageResource(R.drawable.ic_designer_collect_sel);
			}else{
				iv_collect.setImageResource(R.drawable.ic_designer_collect_nor);
			}
		}else{
			if((getScrollY()-heightOne-heightOne)+heightTwo+DensityUtil.dip2px(DesignerDetailsActivity.this, 10)<0){
				isShowTitle = false;
				// Transparent state: white title text with a dark shadow over the header, light
				// icons, and the pinned tabs hidden.
				rlyt_title.setBackgroundColor(Color.TRANSPARENT);
				tv_title.setTextColor(getResources().getColor(R.color.white));
				tv_title.setShadowLayer(5, 0, 3, Color.rgb(67, 67, 67));
				iv_return.setImageResource(R.drawable.ic_designer_return_nor);
				iv_send.setImageResource(R.drawable.ic_designer_share_nor);
				llyt_tab.setVisibility(View.GONE);
				if(isCollect){
					iv_collect.setImageResource(R.drawable.ic_designer_collect_sel);
				}else{
					iv_collect.setImageResource(R.drawable.ic_designer_collect);
				}
			}
		}
	}

	/**
	 * Estimates the pixel offset as the first child's hidden top part plus one row height for each
	 * row above it. Example: first visible position 3, row height 200 and top -50 give 50+600=650.
	 * An empty list returns 0.
	 */
	private int getScrollY(){
        int scrollY = 0;
        View c = lv_list.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lv_list.getFirstVisiblePosition();
        int top = c.getTop();
        if(tabType == 0){
        	scrollY = -top + c.getHeight() * firstVisiblePosition;
        }else if(tabType == 1){//装修宝典栏目的高度固定
        	// On the guide tab heightOne is used as the row height instead of the first child's
        	// height.
        	scrollY = -top + heightOne * firstVisiblePosition;
        }else{//介绍的高度待定（item多的话再算高度）
        	scrollY = -top + c.getHeight() * firstVisiblePosition;
        }
        return scrollY;
    }
	
	/**
	 *
	 * 初始化案例适配器
	 *
	 */
	private void initArticleAdapter() {
		// Removes the introduction and empty footers left by other tabs before the article adapter
		// is attached.
		lv_list.setFootViewProhibitFlg(true);
		lv_list.removeFooterView(footerView);
		lv_list.removeFooterView(emptyView);
		
		// A fresh adapter is made on each switch. Cached articles are reused and the handler
		// reapplies the paging rule; otherwise a request starts at the current start value.
		articleAdapter = new ArticleListAdapterV2(DesignerDetailsActivity.this,imageLoader);
		lv_list.setAdapter(articleAdapter);
		if(articleData != null && articleData.size() >0){
        	articleAdapter.setList(articleData);
        	handler.sendEmptyMessage(GETDATA_SUCCESS);
        }else{
        	getDesignerArticleData();
        }
	}
	
	/**
	 *
	 * 初始化装修宝典适配器
	 *
	 */
	private void initZXBAdapter() {
		// The group list has no paging, so load-more stays off, and the cached zxbData is reused
		// when it is present.
		lv_list.setFootViewProhibitFlg(true);
		lv_list.removeFooterView(footerView);
		lv_list.removeFooterView(emptyView);
		lv_list.stopRefresh();
		lv_list.setPullLoadEnable(false);
		lv_list.setPullLoadEnable(false);
		DecorationApplication app = (DecorationApplication)getApplication();
		ZXBAdapter = new GroupListAdapter(app,SharedImageFetcher.getSharedFetcher(DesignerDetailsActivity.this));
		lv_list.setAdapter(ZXBAdapter);
		if(zxbData != null && zxbData.size()>0){
			ZXBAdapter.setList(zxbData);
		}else{
			getDesignerZXBData();
		}
	}
	
	/**
	 *
	 * 初始化介绍界面
	 *
	 */
	private void initIntroduction() {
		lv_list.setFootViewProhibitFlg(true);
		lv_list.stopRefresh();
		lv_list.setPullLoadEnable(false);
		lv_list.setPullLoadEnable(false);
		lv_list.removeFooterView(footerView);
		lv_list.removeFooterView(emptyView);
		// The footer is inflated again on each visit, so views hidden by initIntroductionData on
		// an earlier visit start out visible.
		footerView = getLayoutInflater().inflate(R.layout.activity_designer_details_footer,null);
		tv_designer_name = (TextView)footerView.findViewById(R.id.tv_designer_name);
		tv_designer_contact = (TextView)footerView.findViewById(R.id.tv_designer_contact);
		tv_designer_adress = (TextView)footerView.findViewById(R.id.tv_designer_adress);
		tv_designer_date = (TextView)footerView.findViewById(R.id.tv_designer_date);
		tv_designer_desc = (TextView)footerView.findViewById(R.id.tv_designer_desc);
		llyt_designer_call = (LinearLayout) footerView.findViewById(R.id.llyt_designer_call);//设置 phone
		btn_designer_call = (Button)footerView.findViewById(R.id.btn_designer_call);
		llyt_designer_call.setOnClickListener(listener);
		lv_list.addFooterView(footerView);
		// An empty article adapter leaves only the header and this footer in the list.
		articleAdapter = new ArticleListAdapterV2(DesignerDetailsActivity.this,imageLoader);
		lv_list.setAdapter(articleAdapter);
		// Fills the footer from the cached entity without a network request.
		getDesignerIntroductionData();
	}
	
	/**
	 *
	 * 空视图
	 *@param type 0 案例 1 装修宝典
	 *
	 */
	private void setEmptyView(int type) {
		// Replaces the list body with one message footer and a blank adapter, and turns off paging
		// so no load-more can start from an empty list.
		lv_list.stopRefresh();
		lv_list.setPullLoadEnable(false);
		lv_list.setPullLoadEnable(false);
		lv_list.removeFooterView(emptyView);
		emptyView = getLayoutInflater().inflate(R.layout.activity_designer_details_empty,null);
		TextView tv_empty = (TextView)emptyView.findViewById(R.id.tv_empty);
		// Type 0 is the article tab and 1 the guide tab; any other value keeps the layout's own
		// text.
		if(type==0){
			tv_empty.setText("哎呀!还没有案例");
		}else if(type==1){
			tv_empty.setText("哎呀!还没有装修吧");
		}
		lv_list.addFooterView(emptyView);
		articleAdapter = new ArticleListAdapterV2(DesignerDetailsActivity.this,imageLoader);
		lv_list.setAdapter(articleAdapter);
	}

	/**
	 *
	 * 初始化activity数据
	 *
	 */
	private void initActivityData() {
		// Intent extras give an immediate title and avatar before the details response arrives.
		userId = getIntent().getIntExtra("userid", 0);
		name = getIntent().getStringExtra("name");
		userface = getIntent().getStringExtra("userface");
		favoriteFetcher = new FavoriteFetcher(mContext);
		favoriteFetcher.setOnFavoriteResult(favorListener);
		tv_title.setText(name);//初始化名字
		// The avatar loads only for a non-empty URL; otherwise the placeholder set in iv_head
		// stays.
		if(userface!=null&&!userface.equals("")){
			imageLoader.displayImage(userface,iv_head,options,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The loader first shows the square image; this replaces it with a rounded
					// copy once it has loaded.
					if(loadedImage!=null){
						Bitmap bt = PictureUtil.toRoundBitmap(loadedImage);
						ImageView imageView = (ImageView) view;
						imageView.setImageBitmap(bt);
					}
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
				}
			});
		}
		// Requests the first article page with the current start value.
		getDesignerArticleData();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return://返回
				finish();
				break;
			case R.id.iv_collect:
				// The same first argument 3 is passed in both directions; the result comes back
				// through favorListener.
				if(isCollect){
					favoriteFetcher.deleteFavorite(3, userId);
				}else{
					favoriteFetcher.addFavorite(3, userId);
				}
				break;
			case R.id.iv_send://分享
				// The share text and URL are built from the intent name and the designer id.
				String content = "装修宝典-设计师分享 "+name;
				String url  = "http://family.example/blog/"+userId+".html";
				UIHelper.actionShareDialog(DesignerDetailsActivity.this, content, url,true);
				break;
			case R.id.llyt_title_article://标题案例栏目
				// The adapter is switched first and tabType updated after; both copies of the tab
				// guides and cursors are then set to the chosen tab.
				initArticleAdapter();
				tabType = 0;
				tv_guid1_1.setSelected(true);
				tv_guid1_2.setSelected(false);
				tv_guid1_3.setSelected(false);
				iv_cursor1_1.setVisibility(View.VISIBLE);
				iv_cursor1_2.setVisibility(View.INVISIBLE);
				iv_cursor1_3.setVisibility(View.INVISIBLE);
				
				tv_guid2_1.setSelected(true);
				tv_guid2_2.setSelected(false);
				tv_guid2_3.setSelected(false);
				iv_cursor2_1.setVisibility(View.VISIBLE);
				iv_cursor2_2.setVisibility(View.INVISIBLE);
				iv_cursor2_3.setVisibility(View.INVISIBLE);
				break;
			case R.id.llyt_title_zxb://标题装修宝典栏目
				initZXBAdapter();
				tabType = 1;
				tv_guid1_1.setSelected(false);
				tv_guid1_2.setSelected(true);
				tv_guid1_3.setSelected(false);
				iv_cursor1_1.setVisibility(View.INVISIBLE);
				iv_cursor1_2.setVisibility(View.VISIBLE);
				iv_cursor1_3.setVisibility(View.INVISIBLE);
				
				tv_guid2_1.setSelected(false);
				tv_guid2_2.setSelected(true);
				tv_guid2_3.setSelected(false);
				iv_cursor2_1.setVisibility(View.INVISIBLE);
				iv_cursor2_2.setVisibility(View.VISIBLE);
				iv_cursor2_3.setVisibility(View.INVISIBLE);
				break;
			case R.id.llyt_title_introduce://标题介绍栏目
				initIntroduction();
				tabType = 2;
				tv_guid1_1.setSelected(false);
				tv_guid1_2.setSelected(false);
				tv_guid1_3.setSelected(true);
				iv_cursor1_1.setVisibility(View.INVISIBLE);
				iv_cursor1_2.setVisibility(View.INVISIBLE);
				iv_cursor1_3.setVisibility(View.VISIBLE);
				
				tv_guid2_1.setSelected(false);
				tv_guid2_2.setSelected(false);
				tv_guid2_3.setSelected(true);
				iv_cursor2_1.setVisibility(View.INVISIBLE);
				iv_cursor2_2.setVisibility(View.INVISIBLE);
				iv_cursor2_3.setVisibility(View.VISIBLE);
				break;
			case R.id.llyt_designer_call://拨打电话
				Log.i("拨打电话", "phone:"+phone);
				// phone comes only from the details response, so the dial screen opens only after
				// that response carried a number.
				if(phone != null && !phone.equals("")){
					Intent dialIntent = new Intent();
					dialIntent.setAction(Intent.ACTION_DIAL);
					dialIntent.setData(Uri.parse("tel:"+phone));
					startActivity(dialIntent);
				}
				break;
			case R.id.llyt_sendmsg://发私信
				UIHelper.showTalkActivity(DesignerDetailsActivity.this, userId,name);
				break;
			case R.id.llyt_add_attention://添加关注
				// Following needs a login; without one the login screen opens and nothing is sent.
				if(!LoginFetcher.isLogin()){
					UIHelper.actionEnterLogin(mContext);//未登录，进入登录界面
				}else{
					// The button stays disabled until addAttention's callback re-enables it, so a
					// second tap cannot send a second request.
					llyt_add_attention.setEnabled(false);//点击后直到请求数据完成再让按钮可用
					if(isFollow){
						addAttention(0);//取消关注
					}else{
						addAttention(1);//加关注
					}
				}
				break;
			case R.id.llyt_follow://关注
				UIHelper.showFriendActivity(mContext, userId, 1);
				break;
			case R.id.llyt_fans://粉丝
				UIHelper.showFriendActivity(mContext,userId, 2);
				break;
			case R.id.llyt_article://案例
				initArticleAdapter();
				tabType = 0;
				tv_guid1_1.setSelected(true);
				tv_guid1_2.setSelected(false);
				tv_guid1_3.setSelected(false);
				iv_cursor1_1.setVisibility(View.VISIBLE);
				iv_cursor1_2.setVisibility(View.INVISIBLE);
				iv_cursor1_3.setVisibility(View.INVISIBLE);
				
				tv_guid2_1.setSelected(true);
				tv_guid2_2.setSelected(false);
				tv_guid2_3.setSelected(false);
				iv_cursor2_1.setVisibility(View.VISIBLE);
				iv_cursor2_2.setVisibility(View.INVISIBLE);
				iv_cursor2_3.setVisibility(View.INVISIBLE);
				break;
			case R.id.llyt_zxb://装修宝典
				initZXBAdapter();
				tabType = 1;
				tv_guid1_1.setSelected(false);
				tv_guid1_2.setSelected(true);
				tv_guid1_3.setSelected(false);
				iv_cursor1_1.setVisibility(View.INVISIBLE);
				iv_cursor1_2.setVisibility(View.VISIBLE);
				iv_cursor1_3.setVisibility(View.INVISIBLE);
				
				tv_guid2_1.setSelected(false);
				tv_guid2_2.setSelected(true);
				tv_guid2_3.setSelected(false);
				iv_cursor2_1.setVisibility(View.INVISIBLE);
				iv_cursor2_2.setVisibility(View.VISIBLE);
				iv_cursor2_3.setVisibility(View.INVISIBLE);
				break;
			case R.id.llyt_introduce://介绍
				initIntroduction();
				tabType = 2;
				tv_guid1_1.setSelected(false);
				tv_guid1_2.setSelected(false);
				tv_guid1_3.setSelected(true);
				iv_cursor1_1.setVisibility(View.INVISIBLE);
				iv_cursor1_2.setVisibility(View.INVISIBLE);
				iv_cursor1_3.setVisibility(View.VISIBLE);
				
				tv_guid2_1.setSelected(false);
				tv_guid2_2.setSelected(false);
				tv_guid2_3.setSelected(true);
				iv_cursor2_1.setVisibility(View.INVISIBLE);
				iv_cursor2_2.setVisibility(View.INVISIBLE);
				iv_cursor2_3.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
		
	};
	
	private FavoriteFetcher.OnFavoriteResult favorListener = new FavoriteFetcher.OnFavoriteResult() {

		@Override
		public void onSuccess() {
			// Only success changes the icon; on failure the icon and isCollect stay as they were.
			initCollectState();
		}

		@Override
		public void onFailed() {

		}
	};

	/**
	 *
	 * 改变收藏样式
	 *
	 */
	private void initCollectState() {
		// Flips the local flag instead of reading server state, on the assumption that the request
		// just sent was the opposite of the old value.
		isCollect = !isCollect;
		
		if(isShowTitle){
			if(isCollect){
				iv_collect.setImageResource(R.drawable.ic_designer_collect_sel);
			}else{
				iv_collect.setImageResource(R.drawable.ic_designer_collect_nor);
			}
		}else{
			if(isCollect){
				iv_collect.setImageResource(R.drawable.ic_designer_collect_sel);
			}else{
				iv_collect.setImageResource(R.drawable.ic_designer_collect);
			}
		}
	}

	/**
	 *
	 * 获取设计师页面的详细信息
	 *
	 */
	private void getDesignerDetailsData() {
		// Called from onResume; the response drives the counts, the favorite and follow state, the
		// phone and the avatar.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		ApiHelper.getData(DesignerDetailsActivity.this, 500, params,new RequestListener() {
					@Override
					public void onException(BaseException exception, int code) {
						UIHelper.makeText(DesignerDetailsActivity.this, exception.toString());
					}
					@Override
					public void onComplete(String data, int code) {
						Log.v("DesignerDetailsActivityV2", data);
						Gson myGson = new Gson();
						Type jsonType = new TypeToken<DesignerDetailEntity>() {
						}.getType();
						DesignerDetailEntity jt = myGson.fromJson(data,jsonType);
							// Any status other than 200 is dropped without a message, so the
							// fields keep their earlier values.
							if(jt.status == 200){
								
								tv_title.setText(jt.userName);//设计师名字
								tv_follow_num.setText(String.valueOf(jt.followCount));//关注
								tv_fans_num.setText(String.valueOf(jt.fansCount));//粉丝
								// Stored so that addAttention can move the count by one locally.
								fansCount = jt.fansCount;
								isCollect = jt.isCollect;//是否收藏
								isFollow = jt.isFollow;//是否关注
								phone = jt.phone;//电话
								if(isShowTitle){
									if(isCollect){//是否收藏
										iv_collect.setImageResource(R.drawable.ic_designer_collect_sel);
									}else{
										iv_collect.setImageResource(R.drawable.ic_designer_collect_nor);
									}
								}else {
									if(isCollect){
										iv_collect.setImageResource(R.drawable.ic_designer_collect_sel);
									}else{
										iv_collect.setImageResource(R.drawable.ic_designer_collect);
									}
								}

								if(isFollow){//是否关注
									tv_attention.setText("已关注");
								}else{
									tv_attention.setText("加关注");
								}	
								
								// Reloads the avatar from the server URL, replacing the one taken
								// from the intent.
								if(jt.userFace!=null&&!jt.userFace.equals("")){
									imageLoader.displayImage(jt.userFace,iv_head,options,new SimpleImageLoadingListener(){
										@Override
										public void onLoadingStarted(String imageUri, View view) {
										}
										
										@Override
										public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
										}
										@Override
										public void onLoadingComplete(String imageUri, View view,
												Bitmap loadedImage) {
											if(loadedImage!=null){
												Bitmap bt = PictureUtil.toRoundBitmap(loadedImage);
												ImageView imageView = (ImageView) view;
												imageView.setImageBitmap(bt);
											}
										}
									}, new ImageLoadingProgressListener() {
										@Override
										public void onProgressUpdate(String imageUri, View view,
												int current, int total) {
										}
									});
								}
							}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onCache(String data, int code) {

					}
				}, false);
	}
	
	/**
	 *
	 * 关注设计师
	 * follow 1 关注 0 取消关注
	 */
	private void addAttention(final int follow) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("followId", userId);
		params.put("follow", follow);
		// follow is 1 to follow and 0 to unfollow; the callback applies the matching label and
		// count change only when status is 200.
		ApiHelper.getData(DesignerDetailsActivity.this, 700, params,new RequestListener() {
					@Override
					public void onException(BaseException exception, int code) {
						UIHelper.makeText(DesignerDetailsActivity.this, exception.toString());
						// Re-enables the button on a network error so the user can try again.
						llyt_add_attention.setEnabled(true);
					}

					@Override
					public void onComplete(String data, int code) {
						Log.v("DesignerDetailsActivityV2", data);
						Gson myGson = new Gson();
						Type jsonType = new TypeToken<JsonResponse<String>>() {
						}.getType();
						JsonResponse<String> jt = myGson.fromJson(data,jsonType);
						if(jt.status == 200){
							if (follow == 1) {
								isFollow = true;
								tv_attention.setText("已关注");
								UIHelper.makeText(DesignerDetailsActivity.this, "关注成功");
								// Pre-increment makes the label show the new count: 5 fans become
								// 6.
								tv_fans_num.setText(String.valueOf(++fansCount));
							} else if (follow == 0) {
								isFollow = false;
								tv_attention.setText("加关注");
								UIHelper.makeText(DesignerDetailsActivity.this, "取消关注");
								tv_fans_num.setText(String.valueOf(--fansCount));
							}
							
						}else{
							// On a non-200 status the server's msg is shown and the follow state
							// stays as it was.
							UIHelper.makeText(DesignerDetailsActivity.this, jt.msg);
						}
						// Runs for both outcomes of a completed response, ending the lock set in
						// the click handler.
						llyt_add_attention.setEnabled(true);//返回数据完成让按钮可用
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onCache(String data, int code) {
						
					}
				}, false);
	}
	
	/**
	 *
	 * 获取设计师文章数据
	 *
	 */
	private void getDesignerArticleData() {
		// The request carries the page offset and size; the other filters are sent as 0.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("process", 0);
		params.put("style", 0);
		params.put("square", 0);
		params.put("start", start);
		params.put("size", pageSize);
		ApiHelper.getData(DesignerDetailsActivity.this, 1003, params,new RequestListener() {

					@Override
					public void onException(BaseException exception, int code) {
						UIHelper.makeText(DesignerDetailsActivity.this, exception.toString());
						handler.sendEmptyMessage(GETDATA_FAIL);
					}
					@Override
					public void onComplete(String data, int code) {
						Log.v("ArticleListFragment", data);
						Gson myGson = new Gson();
						Type jsonType = new TypeToken<JsonResponse<List<ArticleEntity>>>() {
						}.getType();
						JsonResponse<List<ArticleEntity>> jt = myGson.fromJson(data,jsonType);
							if(jt.status == 200){
								// A first page (start 0) replaces the list; later pages are
								// appended.
								if(start == 0){
									articleData.clear();
									articleData = jt.list;
								}else{
									articleData.addAll(jt.list);
								}
								
								articleAdapter.setList(articleData);
								// An empty first page shows the empty footer. The success message
								// still goes out, and since 0 < pageSize+start it turns load-more
								// off.
								if(articleData.size() == 0){
									setEmptyView(0);
								}
								handler.sendEmptyMessage(GETDATA_SUCCESS);
							}else{
								handler.sendEmptyMessage(GETDATA_FAIL);
							}
					}

					@Override
					public void onCancel() {
						
					}

					@Override
					public void onCache(String data, int code) {
						
					}
				}, false);
	}
	
	/**
	 *
	 * 获取设计师装修宝典数据
	 *
	 */
	private void getDesignerZXBData() {
		// The only parameter is the user id, so the whole group list comes back in one response.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		ApiHelper.getData(DesignerDetailsActivity.this, 601, params,new RequestListener() {

					@Override
					public void onException(BaseException exception, int code) {
						UIHelper.makeText(DesignerDetailsActivity.this, exception.toString());
					}
					@Override
					public void onComplete(String data, int code) {
						Log.v("ArticleListFragment", data);
						Gson myGson = new Gson();
						Type jsonType = new TypeToken<JsonResponse<List<GroupEntity>>>() {
						}.getType();
						JsonResponse<List<GroupEntity>> jt = myGson.fromJson(data,jsonType);
							if(jt.status == 200){
								
								// An empty adapter marks a first load, which replaces zxbData;
								// otherwise the results are appended.
								if(ZXBAdapter.getCount() == 0){
									zxbData = jt.list;
								}else{
									zxbData.addAll(jt.list);
								}
								
								ZXBAdapter.setList(zxbData);
								lv_list.setPullLoadEnable(false);
								lv_list.setPullLoadEnable(false);
								lv_list.stopRefresh();
								// An empty result calls setEmptyView(1), which also swaps the list
								// to a blank article adapter.
								if(zxbData.size() == 0){
									setEmptyView(1);
								}
							}else{
								lv_list.setPullLoadEnable(false);
								lv_list.setPullLoadEnable(false);
								lv_list.stopRefresh();
							}
					}

					@Override
					public void onCancel() {
						
					}

					@Override
					public void onCache(String data, int code) {
						
					}
				}, false);
	}
	
	
	/*
	 * 获取设计师信息，用于分享
	 */
	private void getDesignerIntroductionDataForShare() {
		
		// Sends the same request as getDesignerDetailsData but only copies fields into the two
		// caches and leaves the views alone.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		ApiHelper.getData(DesignerDetailsActivity.this, 500, params,new RequestListener() {
					@Override
					public void onException(BaseException exception, int code) {
						UIHelper.makeText(DesignerDetailsActivity.this, exception.toString());
					}
					@Override
					public void onComplete(String data, int code) {
						Log.v("DesignerDetailsActivityV2", data);
						Gson myGson = new Gson();
						Type jsonType = new TypeToken<DesignerDetailEntity>() {
						}.getType();
						DesignerDetailEntity jt = myGson.fromJson(data,jsonType);
							if(jt.status == 200){
								
								// mDesignerListEntity is what gets shared into a group chat;
								// entity feeds the introduction tab.
								mDesignerListEntity.userId = jt.userId;
								mDesignerListEntity.userface = jt.userFace;
								mDesignerListEntity.name = jt.userName;
								mDesignerListEntity.about = jt.about;
								
								entity.about = jt.about;
								entity.address = jt.address;
								entity.phone = jt.phone;
								entity.userFace = jt.userFace;
								entity.userName = jt.userName;
								entity.validDate = jt.validDate;
								
							}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onCache(String data, int code) {

					}
				}, false);
	}
	/**
	 *
	 * 获取设计师介绍数据
	 *
	 */
	private void getDesignerIntroductionData() {
		initIntroductionData(entity);
		
	}

	/**
	 *
	 * 初始化介绍界面数据
	 *
	 */
	private void initIntroductionData(DesignerDetailEntity entity) {
		// Each row is hidden when its value is null or empty; with no phone the call button and
		// its container are hidden too.
		if(entity != null){
			//设置设计师名字
				if(entity.userName != null && !entity.userName.equals("")){
					tv_designer_name.setText(changeStringFormat(R.string.designer_name_title,entity.userName));
				}else{
					tv_designer_name.setVisibility(View.GONE);
				}
			//设置设计师联系
				if(entity.phone != null && !entity.phone.equals("")){
					tv_designer_contact.setText(changeStringFormat(R.string.designer_contact_title,entity.phone));
					llyt_designer_call.setVisibility(View.VISIBLE);
				}else{
					tv_designer_contact.setVisibility(View.GONE);
					btn_designer_call.setVisibility(View.GONE);
					llyt_designer_call.setVisibility(View.GONE);
				}
			//设置设计师地址
				if(entity.address != null && !entity.address.equals("")){
					tv_designer_adress.setText(changeStringFormat(R.string.designer_address_title,entity.address));
				}else{
					tv_designer_adress.setVisibility(View.GONE);
				}
			//设置设计师时间
				if(entity.validDate != null && !entity.validDate.equals("")){
					tv_designer_date.setText(changeStringFormat(R.string.designer_register_title,entity.validDate));
				}else{
					tv_designer_date.setVisibility(View.GONE);
				}
			//设置设计师描述
			tv_designer_desc.setText(entity.about);
			// A scrolling movement method lets a long description scroll inside its own TextView
			// within the list footer.
			tv_designer_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
			tv_designer_desc.setScrollbarFadingEnabled(true);
		}
	}
	
	/**
	 *
	 * 改变文字样式
	 *
	 */
	private Spanned changeStringFormat(int resId,String string){
		// Example: a label resource reading "Address:" with value "X" yields a Spanned with both
		// runs in the colors of info_format.
		String type = getResources().getString(resId);
		String info = String.format(info_format, type,string);
		Spanned content = Html.fromHtml(info);
		return content;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handled only when the called screen reports RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 1000 is the request code shareToGroupCheckUserLogin gives the login screen, so a
			// successful login reopens the group picker.
			case 1000:
				UIHelper.showShareGroup(this);
				break;
			case 1001:
				shareToGroupCheckUserLogin();
				break;
			case 1002:
				try {
					// userId 0 means the share-details fetch has not filled the cache yet, so the
					// intent's id, name and avatar are used.
					if (mDesignerListEntity.userId == 0) {
						mDesignerListEntity.userId = userId;
						mDesignerListEntity.name = name;
						mDesignerListEntity.userface = userface;		
					}
					
					ArrayList<DesignerListEntity> mImportDesignerList = new ArrayList<DesignerListEntity>();
					
					mImportDesignerList.add(mDesignerListEntity);
					
					mDecorationApplication.setmImportDesignerList(mImportDesignerList);
					
					// The group chosen is read from the application object; if none is stored,
					// nothing opens.
					if (mDecorationApplication.getmGroupEntity() != null) {
						UIHelper.actionJump2GroupNewChat(this,
								mDecorationApplication.getmGroupEntity().groupId,
								mDecorationApplication.getmGroupEntity().title,7);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * Logged-in users go straight to the group picker; others log in first with request code 1000,
	 * which brings them back through onActivityResult.
	 */
	private void shareToGroupCheckUserLogin() {
		if (LoginFetcher.isLogin()) {
			UIHelper.showShareGroup(this);
		} else {
			//未登录，登录后返回再分享
			UIHelper.actionEnterLogin(this,1000);
		}
	}
	

	
}
