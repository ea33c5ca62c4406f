/*
 * Hosts the main screen: a CustomerViewPager of six fragments under five bottom tabs. A tab click
 * goes through setCurrentTab, which records currSelPosition and highlights the tab. It then moves
 * the pager without animation and calls that fragment's onResume directly so it refreshes. Static
 * fields such as currSelPosition, CURR_PAGE_POSITION, isFirstLauncher and the tip views are shared
 * across instances in the process. Activity results are routed to fragments by a "pageName" extra.
 * The back key calls exitDecoration and sends the collected user info.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.adapter.MyViewPagerAdapter;
import com.dortavel.decoration.fragment.AlbumFragment;
import com.dortavel.decoration.fragment.ArticleFragment;
import com.dortavel.decoration.fragment.FavorableFragment;
import com.dortavel.decoration.fragment.GroupFragment;
import com.dortavel.decoration.fragment.HomeFragment;
import com.dortavel.decoration.fragment.LoginFragment;
import com.dortavel.decoration.fragment.PersonalCenterFragment;
import com.dortavel.decoration.fragment.ToolsFragment;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.ui.CustomerViewPager;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.DataKeeper;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.UserInfoCollector;

import java.util.ArrayList;

/**
 *
 * 程序主页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener 
{
	private LinearLayout tabHome;		//主页TAB
	private LinearLayout tabGroup;		//装修吧TAB
	private LinearLayout tabPromotions;

	private LinearLayout tabTools;		//工具TAB
	private LinearLayout tabPersonal;		//个人中心TAB


	private ImageView iv_homeview;      //首页视图
	private ImageView iv_groupview;     //装修吧视图
	private ImageView iv_promotionsview; //优惠视图
	private ImageView iv_toolsview;      //工具视图
	private ImageView iv_personalview;    //个人中心视图

	private TextView tv_home_tab_home;
	private TextView tv_home_tab_group;
	private TextView tv_home_tab_promotions;
	private TextView tv_home_tab_tools;
	private TextView tv_home_tab_personal;

	/**
	 * Static reference to the latest instance, set in onCreate.
	 */
	private static HomeActivity homeActivity;

	private GroupFragment mZhuangxiuFragment;
	private PersonalCenterFragment mGerenFragment;
	private LoginFragment mLoginFragment;
	private ToolsFragment mToolsFragment;
	private FavorableFragment mFavorableFragment;

	public HomeFragment mHomeFragment;

	private MyViewPagerAdapter mpageadapter;

	/**
	 * Highlighted tab index, written only by setCurrentTab. resumeFragment and getCheckClassName
	 * also read it.
	 */
	public static int currSelPosition = 0;

	/**
	 * Stays -1 until onPageSelected sees the highlighted position. After that every selected page
	 * is recorded. onResume resets it to -1 on the first launch.
	 */
	public static int CURR_PAGE_POSITION = -1; //当前列表页所在的位置

	/**
	 * Static, so only the first onResume in the process forces tab 0, even if the activity is
	 * recreated.
	 */
	private static boolean isFirstLauncher = true;

	/**
	 * Positions 0–4 match the five tabs; position 5, the login fragment, has no tab in this class.
	 */
	public ArrayList<Fragment> fragmentlist;

	/*推送提示*/
	private static TextView msgPushTip;
	/**
	 * Static tip badges; clicking the tools or personal tab hides them.
	 */
	private static TextView personalPushTip;

	public CustomerViewPager m_vp;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The no-title window feature must be requested before setContentView, so it comes before
		// super.onCreate and the layout is inflated only afterwards.
		Logger.v("############# HomeActivity onCreate");

		//添加到关闭销毁列表中
		CloseActivityClass.activityList.add(this);
		//实现自定义标题
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		homeActivity=this;
		initView();
	}
	
	/**
	 *   初始化View
	 */
	private void initView()
	{
		//判断是否需要更新
        if (DecorationApplication.isShowUpdate) {
            // The flag is cleared first so the update screen shows once. The log and download URL
            // come from the "dk_Update" store, with empty defaults.
            DecorationApplication.isShowUpdate = false;
            DataKeeper dk = new DataKeeper(getApplicationContext(), "dk_Update");
            String UpdateLog = dk.get("UpdateLog", "");//更新log
            String DownloadUrl = dk.get("DownloadUrl", "");//下载url
            UIHelper.showUpdateActivity(this, UpdateLog, DownloadUrl, false);
        }
		m_vp = (CustomerViewPager) findViewById(R.id.viewpagerid);
		// With six pages, a limit of five keeps every fragment alive while the user swipes, so
		// each one keeps its state.
		m_vp.setOffscreenPageLimit(5);

        mHomeFragment = new HomeFragment();
		mZhuangxiuFragment=new GroupFragment();
		mFavorableFragment = new FavorableFragment();
		mToolsFragment=new ToolsFragment();
		mGerenFragment=new PersonalCenterFragment();
		mLoginFragment = new LoginFragment();

		fragmentlist = new ArrayList<Fragment>();
		fragmentlist.add(mHomeFragment);
		fragmentlist.add(mZhuangxiuFragment);
		fragmentlist.add(mFavorableFragment);
		fragmentlist.add(mToolsFragment);
		fragmentlist.add(mGerenFragment);
		fragmentlist.add(mLoginFragment);

		// Pager position equals the index in fragmentlist, which onClick and resumeFragment rely
		// on.
		mpageadapter=new MyViewPagerAdapter(getSupportFragmentManager(),fragmentlist,this);
		m_vp.setAdapter(mpageadapter);

		m_vp.setOnPageChangeListener(mPageChangeListener);

		tabHome =(LinearLayout)findViewById(R.id.linear_home_id);
		tabHome.setOnClickListener(this);

		tabGroup =(LinearLayout)findViewById(R.id.linear_group_id);
		tabGroup.setOnClickListener(this);

		tabPromotions=(LinearLayout)findViewById(R.id.linear_promotions_id);
		tabPromotions.setOnClickListener(this);

		tabTools =(LinearLayout)findViewById(R.id.linear_tools_id);
		tabTools.setOnClickListener(this);

		tabPersonal =(LinearLayout)findViewById(R.id.linear_personal_id);
		tabPersonal.setOnClickListener(this);

		msgPushTip = (TextView) findViewById(R.id.decoration_msg_push_tip);
		personalPushTip = (TextView) findViewById(R.id.decoration_personal_push_tip);

		iv_homeview=(ImageView)tabHome.findViewById(R.id.home_tab_home_id);
		iv_groupview=(ImageView)tabGroup.findViewById(R.id.home_tab_group_id);
		iv_promotionsview=(ImageView)tabPromotions.findViewById(R.id.home_tab_promotions_id);
		iv_toolsview=(ImageView)tabTools.findViewById(R.id.home_tab_tools_id);
		iv_personalview=(ImageView)tabPersonal.findViewById(R.id.home_tab_personal_id);

		tv_home_tab_home=(TextView) tabHome.findViewById(R.id.tv_home_tab_home);
		tv_home_tab_group=(TextView) tabGroup.findViewById(R.id.tv_home_tab_group);
		tv_home_tab_promotions=(TextView) tabPromotions.findViewById(R.id.tv_home_tab_promotions);
		tv_home_tab_tools=(TextView) tabTools.findViewById(R.id.tv_home_tab_tools);
		tv_home_tab_personal=(TextView) tabPersonal.findViewById(R.id.tv_home_tab_personal);

		Bundle SendBundle = getIntent().getExtras();
		// When extras exist, "TabId" (default 0) picks the start page without animation and
		// "TypeId" is stored in DecorationApplication.CurrentItemNum. The tab highlight is not
		// changed here.
		if (SendBundle != null) {
			int tabId = getIntent().getIntExtra("TabId", 0);
			DecorationApplication.CurrentItemNum = getIntent().getIntExtra("TypeId", 0);
			m_vp.setCurrentItem(tabId, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.v(">>>>> HomeActivity isFirstLauncher : " + isFirstLauncher);
		// On the first resume in the process the highlight and pager are forced to tab 0 and
		// CURR_PAGE_POSITION is reset.
		if (isFirstLauncher) {
			isFirstLauncher = false;
			CURR_PAGE_POSITION = -1;
			setCurrentTab(0);
			m_vp.setCurrentItem(0, false);
		}

		boolean isSwitchPersonalFragment = getIntent().getBooleanExtra("Personal_Fragment", false);
		Logger.v("HomeActivity isSwitchPersonalFragment : " + isSwitchPersonalFragment);
		if (isSwitchPersonalFragment){
			// The extra is set back to false on the same intent, so later resumes do not switch
			// again.
			getIntent().putExtra("Personal_Fragment", false);
			stopProgressDialog();
			swtichPersonalFragment();
		}
	}

	/**
	 * 重置button
	 *
	 */
	private void reFreshBtn()
	{
		// Every tab is reset to its normal state so that setCurrentTab can then mark just one.
		iv_homeview.setSelected(false);
		iv_groupview.setSelected(false);
		iv_promotionsview.setSelected(false);
		iv_toolsview.setSelected(false);
		iv_personalview.setSelected(false);

		tv_home_tab_home.setTextColor(getResources().getColor(R.color.home_tab_nor));
		tv_home_tab_group.setTextColor(getResources().getColor(R.color.home_tab_nor));
		tv_home_tab_promotions.setTextColor(getResources().getColor(R.color.home_tab_nor));
		tv_home_tab_tools.setTextColor(getResources().getColor(R.color.home_tab_nor));
		tv_home_tab_personal.setTextColor(getResources().getColor(R.color.home_tab_nor));
	}

	/**
	 * 切换底部TAB
	 * 
	 * @param flag
	 *        切换位置
	 */
	public void setCurrentTab(int flag)
	{
		Logger.v("HomeActivity isSwitchPersonalFragment setCurrentTab : " + flag);
		// A flag outside 0–4 is still stored but hits the default case, leaving no tab
		// highlighted.
		currSelPosition = flag;
		reFreshBtn();
		switch (flag)
		{
		case 0:
			tv_home_tab_home.setTextColor(getResources().getColor(R.color.home_tab_sel));
			iv_homeview.setSelected(true);
			break;

		case 1:
			tv_home_tab_group.setTextColor(getResources().getColor(R.color.home_tab_sel));
			iv_groupview.setSelected(true);
			break;

		case 2:
			tv_home_tab_promotions.setTextColor(getResources().getColor(R.color.home_tab_sel));
			iv_promotionsview.setSelected(true);
			break;

		case 3:
			tv_home_tab_tools.setTextColor(getResources().getColor(R.color.home_tab_sel));
			iv_toolsview.setSelected(true);
			break;

		case 4:
			tv_home_tab_personal.setTextColor(getResources().getColor(R.color.home_tab_sel));
			iv_personalview.setSelected(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		//首页
		case R.id.linear_home_id:
			setCurrentTab(0);
			m_vp.setCurrentItem(0, false);
			// onResume is called directly so the fragment refreshes on every tap, even when its
			// page is already shown.
			fragmentlist.get(0).onResume();
			break;
			//装修吧
		case R.id.linear_group_id:
			setCurrentTab(1);
			m_vp.setCurrentItem(1, false);
			// Set before the group fragment's onResume is called, so the flag is already in place
			// when that call runs.
			DecorationApplication.isRefreshZxbList = true;
			fragmentlist.get(1).onResume();
			break;
			//优惠
		case R.id.linear_promotions_id:
			setCurrentTab(2);
			m_vp.setCurrentItem(2, false);
			fragmentlist.get(2).onResume();
			break;
		case R.id.linear_tools_id:
			setCurrentTab(3);
			m_vp.setCurrentItem(3, false);
			// The tools tab hides msgPushTip and the personal tab hides personalPushTip.
			msgPushTip.setVisibility(View.INVISIBLE);
			fragmentlist.get(3).onResume();
			break;
		//个人中心
		case R.id.linear_personal_id:
			Logger.v(">>>--- LOAD linear_geren_id CURR_PAGE_POSITION : " + CURR_PAGE_POSITION);
			setCurrentTab(4);
			m_vp.setCurrentItem(4, false);
			personalPushTip.setVisibility(View.INVISIBLE);
			fragmentlist.get(4).onResume();
			break;
		default:
			// Other views go to BaseActivity's handler first, then to the article fragment only
			// when the home fragment's inner pager is on page 1.
			super.onClick(v);
			int homeFragmentCurrentItem = mHomeFragment.vp_home_list.getCurrentItem();
			if(homeFragmentCurrentItem == 1) {
				mHomeFragment.mArticleFragment.onClick(v);
			}
			break;

		}
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int location) {
			Logger.v(">>>--- LOAD mPageChangeListener position : " + location);
			Logger.v(">>>--- LOAD mPageChangeListener currSelPosition : " + currSelPosition);
			Logger.v(">>>--- LOAD mPageChangeListener CURR_PAGE_POSITION : " + CURR_PAGE_POSITION);

			// Example: with currSelPosition 0 and CURR_PAGE_POSITION -1, selecting page 1 leaves
			// it at -1 and selecting page 0 sets it to 0. From then on it is no longer -1, so
			// every selected page is recorded.
			if (location == currSelPosition || CURR_PAGE_POSITION != -1) {
				CURR_PAGE_POSITION = location;
			}
		}
	};

	/**
	 * 决定从何种中心返回首页时的列表恢复显示问题
	 */
	public void resumeFragment() {
		Logger.v(">>>>>>>>> HomeActivity resumeFragment <<<<<<<<< currSelPosition : " + currSelPosition);
		// Returns the pager to the highlighted tab and refreshes that fragment.
		m_vp.setCurrentItem(currSelPosition, false);
		fragmentlist.get(currSelPosition).onResume();
	}

	public void swtichPersonalFragment() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass still handles the key first. For the back key, exitDecoration runs, user
		// info is sent, and false is returned whatever the superclass returned.
		boolean ret = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK){
			exitDecoration();
			UserInfoCollector.getShareCollector().sendToServer(this);
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored, including the superclass call. A missing "pageName"
		// becomes "", which matches none of the three simple class names, so only the superclass
		// gets the result.
		if (data != null) {
			String pageName = data.getStringExtra("pageName");
			if (pageName == null) {
				pageName = "";
			}
			Log.i("主页请求结果","pageName:"+pageName);
			if (PersonalCenterFragment.class.getSimpleName().equals(pageName)) {
				mGerenFragment.onActivityResult(requestCode, resultCode, data);
			} else if (AlbumFragment.class.getSimpleName().equals(pageName)) {
				mHomeFragment.mAlbumFragment.onActivityResult(requestCode, resultCode, data);
			} else if (ArticleFragment.class.getSimpleName().equals(pageName)) {
				mHomeFragment.mArticleFragment.onActivityResult(requestCode, resultCode, data);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected String getCheckClassName() {
		// Adds "$" and the tab index to the parent's name; for example, name "X" on tab 2 gives
		// "X$2".
		return String.format("%s$%d", super.getCheckClassName(), currSelPosition);
	}
	
}
