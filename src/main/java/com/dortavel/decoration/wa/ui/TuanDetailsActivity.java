/*
 * Shows one bargain group's detail page, which merges the group's details and its result. It reads
 * a group id and a user id from the launching Intent and asks the presenter to load the details.
 * The presenter answers through the view callbacks: showDetails, showStatus, showLoading,
 * showNetworkError and finishRefresh. showDetails keeps the entity in the details field and fills
 * the header, price panel, banner and a three-page tab pager. OnClick later picks the bottom
 * button's action from that field's ResultStatusCode. The tab titles read two static counters and
 * are rebuilt whenever a Placeholder event arrives over EventBus. The subscription runs from
 * onCreate to onDestroy.
 */
package com.dortavel.decoration.wa.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.TuanDetailsEntity;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.utils.DateUtils;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.wa.contract.TuanDetailsContract;
import com.dortavel.decoration.wa.entity.ShareTuanEntity;
import com.dortavel.decoration.wa.entity.TabEntity;
import com.dortavel.decoration.wa.fragment.TuanExplainFragment;
import com.dortavel.decoration.wa.fragment.TuanFriendsFragment;
import com.dortavel.decoration.wa.fragment.TuanParticipationFragment;
import com.dortavel.decoration.wa.presenter.TuanDetailPresenter;
import com.dortavel.decoration.wa.state.Placeholder;
import com.dortavel.decoration.wa.widget.BargainDialog;
import com.dortavel.decoration.widget.LoadingView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：团详情和结果一起的页面
 */

public class TuanDetailsActivity extends BaseActivity implements TuanDetailsContract.TuanDetailsView {
    /**
     * Pull-to-refresh container. initData enables it only while the app bar is fully expanded, and
     * finishRefresh stops its spinner.
     */
    @BindView(R.id.srfly_refresh)
    SwipeRefreshLayout srflyRefresh;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tb_title)
    Toolbar tbTitle;
    @BindView(R.id.banner_picture)
    Banner bannerPicture;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.tv_time_diff)
    TextView tvTimeDiff;
    @BindView(R.id.pgb_schedule)
    ProgressBar pgbSchedule;
    @BindView(R.id.tv_now_price)
    TextView tvNowPrice;
    @BindView(R.id.tv_alredy_bargain_rice)
    TextView tvAlredyBargainRice;
    @BindView(R.id.tv_Base_price)
    TextView tvBasePrice;
    @BindView(R.id.tv_now_amount)
    TextView tvNowAmount;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.stl_tab)
    CommonTabLayout stlTab;
    @BindView(R.id.view_tab)
    View viewTab;
    @BindView(R.id.vp_list)
    ViewPager vpList;
    @BindView(R.id.tv_bargain)
    TextView tvBargain;
    @BindView(R.id.llyt_details)
    LinearLayout llytDetails;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    @BindView(R.id.llyt_bottom)
    LinearLayout llytBottom;
    @BindView(R.id.tv_showtime)
    TextView tvShowtime;
    @BindView(R.id.tv_show_text)
    TextView tvShowText;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.rlyt_price)
    RelativeLayout rlytPrice;

    /**
     * Read from the "TuanId" and "UserId" extras, defaulting to 0. Every reload passes the current
     * values, and the 5/6 button cases may replace userId with the logged-in user's id.
     */
    private int tuanId;
    private int userId;
    /**
     * Last non-null entity passed to showDetails. It stays null until the first load succeeds, so
     * OnClick checks it before sharing or bargaining.
     */
    private TuanDetailsEntity details;
    /**
     * Page order and tab order must match: index 0 is the friends list, 1 the explanation and 2
     * the participation list. The page listener looks up tabEntities by pager position for its
     * stats event.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Holds the most recently created dialog so its confirm listener can dismiss it. Each new
     * dialog replaces the reference.
     */
    private BargainDialog bargainDialog = null;

    private FragmentAdapter fragmentAdapter;
    private TuanFriendsFragment friendsFragment;
    private TuanExplainFragment explainFragment;
    private TuanParticipationFragment participationFragment;

    /**
     * Static, so all instances share them. updateTabTitles reads them, and onDestroy resets them
     * to 0 so a later page starts without the old counts.
     */
    public static int friendCount;
    public static int participationCount;

    @Override
    public MvpView createView() {
        return provideView();
    }

    @Override
    public Presenter createPresenter() {
        return newTuanPresenter();
    }

    /**
     * createPresenter delegates here. Every caller casts getPresenter() to TuanDetailsPresenter,
     * so any replacement must implement that interface.
     */
    public TuanDetailsContract.TuanDetailsPresenter newTuanPresenter() {
        return new TuanDetailPresenter();
    }

    public TuanDetailsContract.TuanDetailsView provideView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuan_details);
        // Views must be bound before initData, because it attaches listeners to them and starts
        // the first load.
        ButterKnife.bind(this);
        // Registered before the first load so count events that arrive during loading still update
        // the tabs.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counters reset here because they are static and would otherwise outlive this page.
        friendCount = 0;
        participationCount = 0;
        // EventBus keeps a reference to each registered subscriber, so the destroyed activity is
        // removed here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅事件
     *
     * @param placeholder 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadCount(Placeholder placeholder) {
        // Delivered on the main thread, which updateTabTitles needs because it changes views.
        updateTabTitles();
    }

    /**
     * 更新tab标题
     */
    private void updateTabTitles() {
        // Example: friendCount 3 and participationCount 0 give the titles "亲友团(3)", "活动说明" and
        // "参与榜". There are always three tabs, matching the three pages.
        if (stlTab != null) {
            tabEntities.clear();
            if (friendCount > 0) {
                tabEntities.add(new TabEntity("亲友团(" + friendCount + ")"));
            } else {
                tabEntities.add(new TabEntity("亲友团"));
            }
            tabEntities.add(new TabEntity("活动说明"));
            if (participationCount > 0) {
                tabEntities.add(new TabEntity("参与榜(" + participationCount + ")"));
            } else {
                tabEntities.add(new TabEntity("参与榜"));
            }
            // Replaces the whole tab set with the rebuilt list.
            stlTab.setTabData(tabEntities);
        }
    }

    private void initData() {
        if (getIntent() != null) {
            tuanId = getIntent().getIntExtra("TuanId", 0);
            userId = getIntent().getIntExtra("UserId", 0);
        }
        hideLoading();
        ((TuanDetailsContract.TuanDetailsPresenter) getPresenter()).loadTuanDetails(tuanId, userId);
        // The retry button on the loading view reloads with the same ids.
        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                ((TuanDetailsContract.TuanDetailsPresenter) getPresenter()).loadTuanDetails(tuanId, userId);
            }
        });
        srflyRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((TuanDetailsContract.TuanDetailsPresenter) getPresenter()).loadTuanDetails(tuanId, userId);
            }
        });
        // 只有完全展开时才允许下拉刷新
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when fully expanded and negative while collapsing. For example,
                // -120 disables refresh until the bar opens again.
                srflyRefresh.setEnabled(verticalOffset == 0);
            }
        });
    }

    /**
     * 填充内容
     *
     * @param details
     */
    private void setupContent(TuanDetailsEntity details) {
        //banner轮播图的属性
        bannerPicture.setBannerStyle(1);
        //设置图片加载器
        bannerPicture.setImageLoader(new BannerImageLoader());
        //设置轮播的动画效果,内含多种特效
        bannerPicture.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        bannerPicture.isAutoPlay(true);
        //设置轮播时间
        bannerPicture.setDelayTime(3000);
        //设置指示器的位置，小点的位置
        bannerPicture.setIndicatorGravity(6);
        // setupContent runs on every showDetails, so each load clears the list and builds three
        // new fragments. The explanation page receives ActivityDetailUrl.
        fragments.clear();
        //创建fragment
        friendsFragment = TuanFriendsFragment.newInstance(tuanId, userId);
        explainFragment = TuanExplainFragment.newInstance(0, details.ActivityDetailUrl);
        participationFragment = TuanParticipationFragment.newInstance(tuanId, userId);
        fragments.add(friendsFragment);
        fragments.add(explainFragment);
        fragments.add(participationFragment);
        //预加载条目
        vpList.setOffscreenPageLimit(2);

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vpList.setAdapter(fragmentAdapter);

        // Titles are built after the pages so the tab count matches the adapter's page count.
        updateTabTitles();

        stlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab listener drives the pager and the page listener drives the tab, which
                // keeps the two in step in both directions.
                stlTab.setCurrentTab(position);
                vpList.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Logs a stats event for the first tab's title each time the content is set up.
        StatService.onEvent(this, "7", tabEntities.get(0).getTabTitle());
        // Cleared first because setupContent runs on every load. Otherwise each refresh would
        // stack another listener and log each page change more than once.
        vpList.clearOnPageChangeListeners();
        vpList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                StatService.onEvent(TuanDetailsActivity.this, "7", tabEntities.get(position).getTabTitle());
                stlTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After the new adapter is installed, the tab that was selected is re-applied so the pager
        // opens on the same page.
        if (stlTab.getCurrentTab() >= 0) {
            stlTab.setCurrentTab(stlTab.getCurrentTab());
            vpList.setCurrentItem(stlTab.getCurrentTab());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        bannerPicture.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        bannerPicture.stopAutoPlay();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the Context for the presenter.
        return this;
    }

    @OnClick({R.id.iv_back, R.id.iv_action, R.id.tv_bargain})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_action:
                if (details != null) {
                    // The header share uses the Top* fields. Nothing happens before the first
                    // load.
                    shareTuan(details.TopShareLink, details.TopShareTitle, details.TopShareContent, details.TopShareImgUrl);
                }
                break;
            case R.id.tv_bargain:
                if (details == null) {
                    Navigator.showMessage(this, "数据错误");
                    return;
                }
                // Button actions run only when checkLogin returns true.
                if (UserSession.checkLogin(this)) {
                    // Codes 1 and 4 request a bargain and 2 shares the Share* link. Code 3 shows
                    // the exchange QR dialog only when its URL is non-empty. Codes 5 and 6 switch
                    // userId to the logged-in user and reload.
                    switch (details.ResultStatusCode) {
                        case 4:
                            //帮他砍
                            ((TuanDetailsContract.TuanDetailsPresenter) getPresenter()).bargain(tuanId, userId);
                            break;
                        case 1:
                            //立即砍价
                            ((TuanDetailsContract.TuanDetailsPresenter) getPresenter()).bargain(tuanId, userId);
                            break;
                        case 2:
                            //找人帮砍
                            shareTuan(details.ShareLink, details.ShareTitle, details.ShareContent, details.ShareImgUrl);
                            break;
                        case 3:
                            //已购买
                            if (!StringUtils.isEmpty(details.ExChangeQRImageUrl)) {
                                bargainDialog = new BargainDialog(TuanDetailsActivity.this, R.style.notitle_dialog, "恭喜您砍到底价",
                                        "二维码兑换凭证", details.ExChangeQRImageUrl, BargainDialog.BargainStyle.BARGAIN_BOTTOM, "我知道了");
                                bargainDialog.show();
                                // Touches outside the dialog do not close it, so only the confirm
                                // button dismisses it.
                                bargainDialog.setCanceledOnTouchOutside(false);
                                bargainDialog.setListener(new BargainDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (bargainDialog != null && bargainDialog.isShowing()) {
                                            bargainDialog.dismiss();
                                        }
                                    }
                                });
                            }
                            break;
                        case 5://我也要
                        case 6:
                            if (UserSession.getCurrentUser() != null) {
                                // If no user is logged in, userId keeps its old value and the
                                // reload uses it.
                                userId = UserSession.getCurrentUser().getUserId();
                            }
                            ((TuanDetailsContract.TuanDetailsPresenter) getPresenter()).loadTuanDetails(tuanId, userId);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void showDetails(TuanDetailsEntity details) {
        // A null entity is ignored, and the previous content stays on screen.
        if (details != null) {
            this.details = details;
            llytDetails.setVisibility(View.VISIBLE);
            lvLoadView.setVisibility(View.GONE);
            stlTab.setVisibility(View.VISIBLE);
            vpList.setVisibility(View.VISIBLE);
            llytBottom.setVisibility(View.VISIBLE);
            viewTab.setVisibility(View.VISIBLE);
            tvTitle.setText(details.Title);
            // Sets clickability, background and countdown text. Only code 0 passes true to
            // formatTimeDiff. TimeDiff is scaled with 1000L so the product is computed as a long;
            // for example, 90 becomes 90000.
            switch (details.RealStatusCode) {
                case 0://未开始
                    tvBargain.setText(details.RealStatusMessage);
                    tvBargain.setBackgroundResource(R.drawable.bg_bargain_unable);
                    tvBargain.setClickable(false);
                    tvTimeDiff.setText(DateUtils.formatTimeDiff(details.TimeDiff * 1000L, true));
                    break;
                case 1://活动进行中
                    tvBargain.setClickable(true);
                    tvBargain.setBackgroundResource(R.drawable.bg_bargain);
                    tvTimeDiff.setText(DateUtils.formatTimeDiff(details.TimeDiff * 1000L, false));
                    break;
                case 4://异常异常
                    tvBargain.setText(details.RealStatusMessage);
                    tvBargain.setBackgroundResource(R.drawable.bg_bargain_unable);
                    tvBargain.setClickable(false);
                    tvTimeDiff.setText(DateUtils.formatTimeDiff(details.TimeDiff * 1000L, false));
                    break;
                default:
                    tvBargain.setClickable(true);
                    tvBargain.setBackgroundResource(R.drawable.bg_bargain);
                    tvTimeDiff.setText(DateUtils.formatTimeDiff(details.TimeDiff * 1000L, false));
                    break;
            }
            // Runs after the first switch, so its label wins. Codes not listed here keep the label
            // from the first switch, such as RealStatusMessage for real codes 0 and 4, and leave
            // the panel visibility unchanged.
            switch (details.ResultStatusCode) {
                case -1://未开始
                    tvBargain.setText("敬请期待");
                    hideBargainPanel();
                    tvMsg.setText("活动还未开始，先做做热身运动吧");
                    break;
                case -2://活动结束
                    tvBargain.setText("活动结束");
                    hideBargainPanel();
                    tvMsg.setText("活动结束了，看看其他活动吧！");
                    break;
                case 1://可砍价
                    tvBargain.setText("立即砍价");
                    showBargainPanel();
                    break;
                case 2:
                    tvBargain.setText("找人帮砍");
                    showBargainPanel();
                    break;
                case 3://购买成功
                    tvBargain.setText("已购买");
                    hideBargainPanel();
                    tvMsg.setText("恭喜你购买成功，好东西记得分享哦");
                    break;
                case 4:
                    tvBargain.setText("帮他砍");
                    showBargainPanel();
                    break;
                case 5:// 我也要
                    tvBargain.setText("我也要");
                    showBargainPanel();
                    break;
                case 6:
                    tvBargain.setText("我也要");
                    showBargainPanel();
                    break;
            }
            tvDetailTitle.setText(details.Title);
            // The casts truncate toward zero, so a NowPrice of 99.9 shows as "现价99元".
            tvNowPrice.setText("现价" + ((int) details.NowPrice) + "元");
            tvBasePrice.setText("底价" + ((int) details.BasePrice) + "元 " + "原价" + ((int) details.OrigPrice) + "元");
            tvAlredyBargainRice.setText("已砍" + ((int) details.AlredyBargainPrice) + "元");
            tvNowAmount.setText("剩余" + (details.NowAmount) + "件");
            tvShowText.setText(details.ShowText);
            // Non-positive ShowTime leaves the previous text in place.
            if (details.ShowTime > 0) {
                tvShowtime.setText(DateUtils.formatShowTime(details.ShowTime));
            }
            // Progress is the original price minus the amount already bargained. Example:
            // OrigPrice 1000 and AlredyBargainPrice 300 give progress 700 of 1000.
            pgbSchedule.setMax((int) details.OrigPrice);
            pgbSchedule.setProgress((int) (details.OrigPrice - details.AlredyBargainPrice));
            // Pages and tabs are rebuilt after the text fields. Banner images are set only when
            // ImageList is non-null.
            setupContent(details);
            if (details.ImageList != null) {
                setBannerImages(details.ImageList);
            }
        }
    }

    /**
     * Shown for states without an active bargain: the price panel and times are hidden and the
     * tvMsg text is shown instead.
     */
    private void hideBargainPanel() {
        pgbSchedule.setVisibility(View.GONE);
        rlytPrice.setVisibility(View.GONE);
        tvMsg.setVisibility(View.VISIBLE);
        tvShowText.setVisibility(View.GONE);
        tvShowtime.setVisibility(View.GONE);
    }

    /**
     * The reverse of hideBargainPanel, used for states where a bargain can still proceed.
     */
    private void showBargainPanel() {
        pgbSchedule.setVisibility(View.VISIBLE);
        rlytPrice.setVisibility(View.VISIBLE);
        tvMsg.setVisibility(View.GONE);
        tvShowText.setVisibility(View.VISIBLE);
        tvShowtime.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStatus(int status, String message) {
        // Only status 1 is handled; any other status does nothing. On status 1 the details reload,
        // and the label is set at once from whether userId equals the logged-in id, which counts
        // as 0 when nobody is logged in.
        if (status == 1) {
            ((TuanDetailsContract.TuanDetailsPresenter) getPresenter()).loadTuanDetails(tuanId, userId);
            int currentUserId = UserSession.getCurrentUser() == null ? 0 : UserSession.getCurrentUser().getUserId();
            if (userId == currentUserId) {
                tvBargain.setText("找人帮砍");
            } else {
                tvBargain.setText("我也要");
            }
            // The dialog is shown only when the message is non-empty. It has the same
            // outside-touch and confirm behaviour as the QR dialog.
            if (!StringUtils.isEmpty(message)) {
                bargainDialog = new BargainDialog(TuanDetailsActivity.this, R.style.notitle_dialog, "帮砍一刀", message,
                        "", BargainDialog.BargainStyle.BARGAIN, "我知道了");
                bargainDialog.show();
                bargainDialog.setCanceledOnTouchOutside(false);
                bargainDialog.setListener(new BargainDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (bargainDialog != null && bargainDialog.isShowing()) {
                            bargainDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showLoading() {
        // Hides every content section and shows the loading view in load-error mode with its retry
        // button.
        llytDetails.setVisibility(View.GONE);
        lvLoadView.setVisibility(View.VISIBLE);
        lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
        lvLoadView.showRetryButton(true);
        stlTab.setVisibility(View.GONE);
        vpList.setVisibility(View.GONE);
        llytBottom.setVisibility(View.GONE);
        viewTab.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkError() {
        // Same layout as showLoading, but the loading view is in network-error mode.
        llytDetails.setVisibility(View.GONE);
        lvLoadView.setVisibility(View.VISIBLE);
        lvLoadView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
        lvLoadView.showRetryButton(true);
        stlTab.setVisibility(View.GONE);
        vpList.setVisibility(View.GONE);
        llytBottom.setVisibility(View.GONE);
        viewTab.setVisibility(View.GONE);
    }

    @Override
    public void finishRefresh() {
        // Ends a pull-to-refresh, whether it was started by a swipe or the load came from
        // elsewhere.
        hideLoading();
        srflyRefresh.setRefreshing(false);
    }

    /**
     * 添加banner轮播图
     *
     * @param imgList List<String></>
     */
    private void setBannerImages(List<String> imgList) {
        // A null or empty list hides the banner entirely.
        if (imgList != null && !imgList.isEmpty()) {
            bannerPicture.setImages(imgList);
            //设置图片点击事件
            bannerPicture.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
            //开始轮播播放
            bannerPicture.start();
            bannerPicture.setVisibility(View.VISIBLE);
        } else {
            bannerPicture.setVisibility(View.GONE);
        }
    }

    /**
     * 分享砍价
     */
    private void shareTuan(String link, String title, String content, String imgUrl) {
        // The constructor takes title, content, link, imgUrl, which is a different order from this
        // method's parameters.
        Navigator.openShare(this, new ShareTuanEntity(title, content, link, imgUrl));
    }

    /**
     * 自定义图片加载器
     */
    private class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView imageView) {
            //用Glide加载图片
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }

}
