/*
 * Renders a community's home page. onCreate binds the views, builds the sort popup and the
 * horizontal related-projects list, then asks a CommunityDetailsPresenter to load the community
 * whose id comes from the launching intent. The presenter answers through the View2 callbacks:
 * showCommunityInfo fills the header, the collect state and the related list, and only then
 * creates the post and chat fragments in the ViewPager. Scrolling the AppBarLayout past
 * headerOffsetThreshold switches the toolbar between a transparent style and a solid style. The
 * post tab also opens a sort menu, and the chosen sort is applied when that popup closes.
 */
package com.dortavel.decoration.circle.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.circle.adapter.RelationProjectAdapter;
import com.dortavel.decoration.circle.adapter.decoration.SpaceItemDecoration;
import com.dortavel.decoration.circle.answerdetails.CommunityDetailsPresenter;
import com.dortavel.decoration.circle.event.CommunityChangedEvent;
import com.dortavel.decoration.circle.contract.CommunityContract;
import com.dortavel.decoration.circle.entity.CommunityInfoEntity;
import com.dortavel.decoration.circle.entity.CommunityShareInfoEntity;
import com.dortavel.decoration.circle.entity.RelationProjectListEntity;
import com.dortavel.decoration.circle.fragment.CommunityChatFragment;
import com.dortavel.decoration.circle.fragment.CommunityPostFragment;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：圈子主页
 */
public class CommunityHomeActivity extends BaseActivity implements CommunityContract.View2 {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.vp_list)
    ViewPager vpList;
    @BindView(R.id.tv_community_post)
    TextView tvCommunityPost;
    @BindView(R.id.tv_community_chat)
    TextView tvCommunityChat;
    @BindView(R.id.imgv_post_indicator)
    ImageView imgvPostIndicator;
    @BindView(R.id.imgv_chat_indicator)
    ImageView imgvChatIndicator;
    @BindView(R.id.llyt_switch_bar)
    LinearLayout llytSwitchBar;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_public)
    TextView tvPublic;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.rlyt_bottom)
    RelativeLayout rlytBottom;
    @BindView(R.id.rlyt_bottom_aa)
    RelativeLayout rlytBottomAa;
    @BindView(R.id.abl_header)
    AppBarLayout ablHeader;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;
    @BindView(R.id.iv_post)
    ImageView ivPost;
    @BindView(R.id.rlyt_community_post)
    RelativeLayout rlytCommunityPost;
    @BindView(R.id.rlyt_community_chat)
    RelativeLayout rlytCommunityChat;
    @BindView(R.id.imgv_community_up)
    ImageView imgvCommunityUp;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    @BindView(R.id.rcly_bottom_item)
    RecyclerView rclyBottomItem;
    @BindView(R.id.imgv_share)
    ImageView imgvShare;
    @BindView(R.id.imgv_search)
    ImageView imgvSearch;
    @BindView(R.id.imgv_collect)
    ImageView imgvCollect;
    @BindView(R.id.imgbtn_back)
    ImageView imgbtnBack;
    @BindView(R.id.rllyt_bar)
    RelativeLayout rllytBar;
    @BindView(R.id.rlyt_intlligent)
    RelativeLayout rlytIntlligent;
    @BindView(R.id.rlyt_top)
    RelativeLayout rlytTop;
    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    private Unbinder unbinder;
    /**
     * True while the header has collapsed past headerOffsetThreshold; updateCollectState reads it
     * so the collect icon matches the current toolbar style.
     */
    private boolean isToolbarSolid;
    private PopupWindow sortPopup;
    /**
     * Set by any sort option click and cleared by the dismiss listener, so posts reload only when
     * an option was picked, not when the popup is dismissed by an outside touch.
     */
    private boolean needsReload;
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Index of the last selected pager page; it starts at 0, which matches the post tab the pager
     * shows first.
     */
    private int currentPage;
    /**
     * Pixel distance the header must collapse before the toolbar turns solid. 120 px applies only
     * until showCommunityInfo replaces it with 83dp or 45dp, depending on whether related projects
     * exist.
     */
    private int headerOffsetThreshold = 120;
    private FragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CommunityChatFragment chatFragment;
    private CommunityPostFragment postFragment;
    /**
     * Local copy of the collect state. toggleCollected flips it, and it is passed back to the
     * presenter so the next request knows which direction to toggle.
     */
    private boolean collected = false;
    /**
     * Holds the single communityId added in loadData and is the list handed to toggleCollect.
     */
    private ArrayList<Integer> communityIds = new ArrayList<>();
    private String communityName;
    private RelationProjectAdapter bottomAdapter;
    private View popupView;
    private ArrayList<RelationProjectListEntity> relationProjects = new ArrayList<>();
    private int communityId;
    private TextView allTab;
    private TextView newTab;
    private TextView jingTab;
    /**
     * Sort code passed to loadPosts: 0 for all, 1 for newest and 4 for the featured option, as set
     * in sortClickListener.
     */
    private int sortType = 0;
    /**
     * Text written onto the post tab when the sort popup closes, kept in step with sortType.
     */
    private String sortLabel = "全部";
    private CommunityShareInfoEntity shareInfo;

    @Override
    public Presenter createPresenter() {
        // The presenter is a CommunityDetailsPresenter, which is why every getPresenter() call
        // below casts it to CommunityContract.Presenter.
        return newPresenter();
    }

    @Override
    public MvpView createView() {
        return getView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_home);
        unbinder = ButterKnife.bind(this);
        // The popup layout must be inflated before initViews, because initPopup looks up the sort
        // options inside it.
        popupView = View.inflate(this, R.layout.popular_community_item, null);
        initViews();
        loadData();
    }


    private void initViews() {
        initPopup();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation turns the related-projects list into a side-scrolling strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclyBottomItem.setLayoutManager(layoutManager);
        rclyBottomItem.addItemDecoration(new SpaceItemDecoration(this));
        bottomAdapter = new RelationProjectAdapter(this);
        rclyBottomItem.setAdapter(bottomAdapter);
        ablHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {
                // The offset is 0 when the header is fully expanded and grows negative as it
                // collapses, hence the abs. For example, with a threshold of 45dp at density 2 (90
                // px), an offset of -100 switches to the solid style.
                if (headerOffsetThreshold < Math.abs(offset)) {
                    isToolbarSolid = true;
                    ivToTop.setVisibility(View.VISIBLE);
                    rllytBar.setBackgroundResource(R.color.color_11);
                    imgbtnBack.setImageResource(R.drawable.ic_userinfo_back);
                    imgvSearch.setImageResource(R.drawable.ic_community_search_gray);
                    imgvShare.setImageResource(R.drawable.ic_community_share_gray);
                    // The collected icon is the same in both toolbar styles; only the uncollected
                    // icon has separate gray and light versions.
                    if (collected){
                        imgvCollect.setImageResource(R.drawable.ic_community_collect_finish);
                    } else {
                        imgvCollect.setImageResource(R.drawable.ic_community_collect_gray);
                    }
                } else {
                    isToolbarSolid = false;
                    ivToTop.setVisibility(View.INVISIBLE);
                    rllytBar.setBackgroundColor(Color.TRANSPARENT);
                    imgbtnBack.setImageResource(R.drawable.ic_team_back);
                    imgvSearch.setImageResource(R.drawable.ic_community_search);
                    imgvShare.setImageResource(R.drawable.ic_community_share);
                    if (collected){
                        imgvCollect.setImageResource(R.drawable.ic_community_collect_finish);
                    } else {
                        imgvCollect.setImageResource(R.drawable.ic_community_collect);
                    }
                }
                // Fragments may refresh only when the header is fully expanded (offset exactly 0),
                // so a pull gesture collapses or expands the header instead while it is partly
                // scrolled.
                boolean enabled = offset == 0;
                notifyFragmentsRefresh(enabled);
            }
        });

        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                // Retry after a load error repeats the first load. A successful answer arrives
                // again through showCommunityInfo.
                lvLoadView.showLoading();
                ((CommunityContract.Presenter) getPresenter()).loadCommunity(communityId);
            }
        });
        bottomAdapter.setOnItemClickListener(new RelationProjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens another home page of this same kind for the tapped related project, looked
                // up by position in the list the adapter was given.
                Navigator.openCommunityHome(CommunityHomeActivity.this, relationProjects.get(position).ProjectId);
            }
        });
        // Records the default "all" analytics event once on start, since the pager begins on the
        // post page without firing onPageSelected.
        StatService.onEvent(CommunityHomeActivity.this, "23", "全部");
        vpList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection recolors the two tab labels, swaps the indicator and reloads
                // that page's data. The post page reloads with the current sortType from the first
                // item.
                switch (position) {
                    case 0:
                        StatService.onEvent(CommunityHomeActivity.this, "23", "全部");
                        tvCommunityPost.setTextColor(ContextCompat.getColor(CommunityHomeActivity.this, R.color.color_2));
                        tvCommunityChat.setTextColor(ContextCompat.getColor(CommunityHomeActivity.this, R.color.color_3));
                        imgvPostIndicator.setVisibility(View.VISIBLE);
                        imgvChatIndicator.setVisibility(View.GONE);
                        postFragment.loadPosts(communityId, sortType, 0);
                        break;
                    case 1:
                        StatService.onEvent(CommunityHomeActivity.this, "23", "群聊");
                        tvCommunityChat.setTextColor(ContextCompat.getColor(CommunityHomeActivity.this, R.color.color_2));
                        tvCommunityPost.setTextColor(ContextCompat.getColor(CommunityHomeActivity.this, R.color.color_3));
                        imgvPostIndicator.setVisibility(View.GONE);
                        imgvChatIndicator.setVisibility(View.VISIBLE);
                        chatFragment.loadData(communityId);
                        break;
                }
                // Stored after the switch so the post tab click handler can tell whether the sort
                // popup should open or the pager should switch.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadData() {
        // Without extras, communityId stays 0 and that id is still requested.
        if (getIntent().getExtras() != null) {
            communityId = getIntent().getIntExtra("communityId", 0);
        }
        communityIds.add(communityId);
        // The header and the bottom collect bar stay hidden behind the loading view until
        // showCommunityInfo makes them visible.
        rlytTop.setVisibility(View.GONE);
        rlytBottomAa.setVisibility(View.GONE);
        lvLoadView.setVisibility(View.VISIBLE);
        lvLoadView.showLoading();
        ((CommunityContract.Presenter) getPresenter()).loadCommunity(communityId);
    }

    /**
     * true shows the spread arrow used while the popup is closed; false shows the down arrow used
     * while it is open.
     */
    private void updateArrowIcon(boolean isUp) {
        if (isUp) {
            imgvCommunityUp.setImageResource(R.drawable.ic_community_post_spread);
        } else {
            imgvCommunityUp.setImageResource(R.drawable.ic_community_post_down);
        }
    }

    /**
     * 点击tab 选择排序
     **/
    private void initPopup() {
        allTab = (TextView) popupView.findViewById(R.id.tv_all);
        newTab = (TextView) popupView.findViewById(R.id.tv_new);
        jingTab = (TextView) popupView.findViewById(R.id.tv_jin);
        // "All" starts selected to match the default sortType 0 and sortLabel.
        allTab.setSelected(true);
        // sortClickListener and dismissListener are field initializers, so they already exist when
        // onCreate reaches this method.
        allTab.setOnClickListener(sortClickListener);
        newTab.setOnClickListener(sortClickListener);
        jingTab.setOnClickListener(sortClickListener);
        // The final true makes the popup focusable, so it receives touches and the back key while
        // shown.
        sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set alongside setOutsideTouchable so that touches outside the
        // popup dismiss it.
        sortPopup.setBackgroundDrawable(new ColorDrawable());
        sortPopup.setOutsideTouchable(true);
        sortPopup.setOnDismissListener(dismissListener);
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Runs on every dismissal, including outside touches, so the tab label and arrow
            // always return to the closed state.
            tvCommunityPost.setText(sortLabel);
            updateArrowIcon(true);
            if (needsReload) {
                // The flag is cleared before reloading, so a later dismissal without a new choice
                // does not reload again.
                needsReload = false;
                // Posts reload from the first item with the newly chosen sort.
                postFragment.loadPosts(communityId, sortType, 0);
            }
        }
    };

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch fires its analytics event, stores the sort code and label, marks only
            // its own option as selected and asks for a reload. The popup is then dismissed, and
            // the dismiss listener applies the choice.
            switch (v.getId()) {
                case R.id.tv_all:
                    StatService.onEvent(CommunityHomeActivity.this, "23", "全部");
                    sortType = 0;
                    sortLabel = "全部";
                    allTab.setSelected(true);
                    newTab.setSelected(false);
                    jingTab.setSelected(false);
                    needsReload = true;
                    break;
                case R.id.tv_new:
                    StatService.onEvent(CommunityHomeActivity.this, "23", "最新");
                    sortType = 1;
                    sortLabel = "最新";
                    allTab.setSelected(false);
                    newTab.setSelected(true);
                    jingTab.setSelected(false);
                    needsReload = true;
                    break;
                case R.id.tv_jin:
                    StatService.onEvent(CommunityHomeActivity.this, "23", "精华");
                    sortType = 4;
                    sortLabel = "精华";
                    allTab.setSelected(false);
                    newTab.setSelected(false);
                    jingTab.setSelected(true);
                    needsReload = true;
                    break;
                default:
                    break;
            }
            sortPopup.dismiss();
        }
    };

    @Override
    public Context getContext() {
        return this;
    }

    public CommunityContract.View2 getView() {
        return this;
    }

    public CommunityContract.Presenter newPresenter() {
        return new CommunityDetailsPresenter();
    }

    @OnClick({R.id.imgbtn_back, R.id.imgv_collect, R.id.rlyt_community_post, R.id.rlyt_community_chat,
            R.id.iv_to_top, R.id.iv_post, R.id.btn_bottom_collect, R.id.imgv_search, R.id.imgv_share, R.id.rlyt_intlligent})
    public void OnClick(View view) {
        // Collect actions and posting run only when UserSession.checkLogin passes for this
        // context. Search, share, back and the talent entry run without that check.
        switch (view.getId()) {
            case R.id.imgbtn_back:
                ((CommunityContract.Presenter) getPresenter()).close();
                break;
            case R.id.imgv_collect:
                StatService.onEvent(this, "23", "收藏");
                if (UserSession.checkLogin(this)) {
                    ((CommunityContract.Presenter) getPresenter()).toggleCollect(communityIds, collected);
                }
                break;
            case R.id.rlyt_community_post:
                // On the post page the tab opens the sort popup, unless the post fragment is still
                // loading. On the chat page it only switches back to the post page.
                if (currentPage == 0) {
                    if (!postFragment.isLoading()) {
                        updateArrowIcon(false);
                        // Shown below the post indicator, moved 10dp left and 3dp up, with the
                        // arrow pointing down while open.
                        sortPopup.showAsDropDown(imgvPostIndicator, -DensityUtils.dpToPx(this, 10), -DensityUtils.dpToPx(this, 3));
                    }
                    break;
                } else {
                    vpList.setCurrentItem(0);
                    break;
                }
            case R.id.rlyt_community_chat:
                vpList.setCurrentItem(1);
                break;
            case R.id.iv_to_top:
                // Scrolls the fragment lists to the top and re-expands the header, which also
                // brings the toolbar back to its transparent style through the offset listener.
                scrollFragmentsToTop();
                ablHeader.setExpanded(true);
                // Passing true animates ivPost's translationY back to 0.
                animateToTopButton(true);
                break;
            case R.id.iv_post:
                StatService.onEvent(this, "23", "发布");
                if (UserSession.checkLogin(this)) {
                    Navigator.openSelectPost(this, communityId, communityName);
                }
                break;
            // The bottom bar button and the toolbar collect icon send the same toggle request.
            case R.id.btn_bottom_collect:
                StatService.onEvent(this, "23", "关注圈子");
                if (UserSession.checkLogin(this)) {
                    ((CommunityContract.Presenter) getPresenter()).toggleCollect(communityIds, collected);
                }
                break;
            case R.id.imgv_search:
                StatService.onEvent(getContext(), "2", "搜索（圈子）");
                ((CommunityContract.Presenter) getPresenter()).openSearch();
                break;
            case R.id.imgv_share:
                StatService.onEvent(this, "23", "转发");
                ((CommunityContract.Presenter) getPresenter()).shareCommunity(shareInfo);
                break;
            case R.id.rlyt_intlligent:
                ((CommunityContract.Presenter) getPresenter()).openSuperior(communityId);
                break;
        }
    }

    @Override
    public void showCommunityInfo(CommunityInfoEntity item) {
        // Swaps the loading view for the header and bottom bar. The collect and related-project
        // checks below may hide parts of them again.
        lvLoadView.setVisibility(View.GONE);
        rlytTop.setVisibility(View.VISIBLE);
        rlytBottomAa.setVisibility(View.VISIBLE);
        tvTitleName.setText(item.ProjectName);
        communityName = item.ProjectName;
        // The counts go through formatCount, so values of 1000 and above show in thousands.
        tvTopic.setText(formatCount(item.TopicCount));
        tvPublic.setText(formatCount(item.YesterdayTopicCount));
        tvAttention.setText(formatCount(item.AttentionCount));
        shareInfo = item.ShareInfo;
        if (!StringUtils.isEmpty(item.ImageUrl)) {
            Glide.with(this)
                    .load(item.ImageUrl)
                    .placeholder(R.drawable.bg_default_img)
                    .error(R.drawable.bg_default_img)
                    .into(ivPicture);
        }
        // When collection is not allowed, both the toolbar icon and the bottom collect bar are
        // hidden and collected keeps its previous value.
        if (item.IsCanCollection){
            updateCollectState(item.IsCollected);
        } else {
            imgvCollect.setVisibility(View.GONE);
            rlytBottomAa.setVisibility(View.GONE);
        }
        if (item.IsCanPost) {
            ivPost.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the post button's space in the layout.
            ivPost.setVisibility(View.INVISIBLE);
        }
        if (item.IsShowTalent) {
            rlytIntlligent.setVisibility(View.VISIBLE);
        } else {
            rlytIntlligent.setVisibility(View.GONE);
        }
        // The collapse threshold depends on how tall the header is: 83dp with the related-projects
        // strip and 45dp when the strip is hidden.
        if (item.RelationProjectList != null && item.RelationProjectList.size() != 0) {
            headerOffsetThreshold = DensityUtils.dpToPx(this, 83);
            relationProjects = item.RelationProjectList;
            bottomAdapter.setItems(relationProjects);
        } else {
            headerOffsetThreshold = DensityUtils.dpToPx(this, 45);
            rlytBottom.setVisibility(View.GONE);
        }
        // Fragments are created only here, after the first successful load, so postFragment and
        // chatFragment are null until then.
        setupFragments();
    }

    @Override
    public void setLoading(boolean loading) {
        // true while a collect request runs shows the loading indicator; false hides it.
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void toggleCollected() {
        // The presenter calls this after a toggle succeeds, so the local state is simply inverted
        // rather than read from a response.
        collected = !collected;
        updateCollectState(collected);
        CommunityChangedEvent communityChangedEvent = new CommunityChangedEvent();
        communityChangedEvent.setCollected(collected);
        communityChangedEvent.setCommunityId(communityId);
        // Broadcasts the new state and community id on the default EventBus so other subscribers
        // can update their copies.
        EventBus.getDefault().post(communityChangedEvent);
    }

    @Override
    public void showLoadError(String message, boolean networkError) {
        // The loading view shows a different error mode for network failures and other failures,
        // and the retry button leads back to the listener set in initViews.
        if (networkError) {
            lvLoadView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
        } else {
            lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
        }
        lvLoadView.showRetryButton(true);
    }

    private void setupFragments() {
        // Skips building fragments when the activity is already finishing, since a late presenter
        // answer can arrive after that point.
        if (!isFinishing()) {
            chatFragment = new CommunityChatFragment();
            postFragment = new CommunityPostFragment();
            // Order matters: page 0 must be the post fragment and page 1 the chat fragment,
            // matching onPageSelected and the tab clicks.
            fragments.add(postFragment);
            fragments.add(chatFragment);
            pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            vpList.setAdapter(pagerAdapter);
            // The first post load is delayed by 100 ms, giving the pager time to attach the
            // fragment. It always starts with sort 0 and from the first item.
            vpList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (postFragment != null) {
                        postFragment.loadPosts(communityId, 0, 0);
                    }
                }
            }, 100);
        }
    }

    public void updateCollectState(boolean isCollected) {
        // The value is stored even when finishing, so the state stays correct although the views
        // are no longer updated.
        collected = isCollected;
        if (!isFinishing()) {
            imgvCollect.setVisibility(View.VISIBLE);
            if (collected) {
                imgvCollect.setImageResource(R.drawable.ic_community_collect_finish);
                // Once collected, the bottom collect bar is hidden; it comes back only while the
                // community is not collected.
                rlytBottomAa.setVisibility(View.GONE);
            } else {
                // The uncollected icon follows the current toolbar style, the same rule the offset
                // listener applies.
                if (isToolbarSolid) {
                    imgvCollect.setImageResource(R.drawable.ic_community_collect_gray);
                } else {
                    imgvCollect.setImageResource(R.drawable.ic_community_collect);
                }
                rlytBottomAa.setVisibility(View.VISIBLE);
            }
        }
    }

    private void notifyFragmentsRefresh(boolean enable) {
        // The isAdded checks skip fragments that are not yet attached to the pager, which can
        // happen right after setupFragments or before it runs.
        if (postFragment != null && postFragment.isAdded()) {
            postFragment.setRefreshEnabled(enable);
        }
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.setRefreshEnabled(enable);
        }
    }

    private void scrollFragmentsToTop() {
        if (postFragment != null && postFragment.isAdded()) {
            postFragment.scrollToTop();
        }
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.scrollToTop();
        }
    }

    public String formatCount(int count) {
        // Examples: 999 gives "999"; 1040 has a remainder of 40, at most 50, so it shows "1k";
        // 1500 shows "1.5k"; 1960 shows "2.0k". The decimal separator follows the default locale.
        if (count == 0) {
            return "0";
        } else if (count < 1000) {
            return count + "";
        } else if (count % 1000 <= 50) {
            return String.format(Locale.getDefault(), "%.0fk", count / 1000f);
        } else {
            return String.format(Locale.getDefault(), "%.1fk", count / 1000f);
        }
    }

    public void animateToTopButton(boolean animated) {
        // true slides ivPost back to its resting position. false pushes it 120dp down, converted
        // to pixels, out of its normal place.
        if (animated) {
            ViewCompat.animate(ivPost)
                    .translationY(0)
                    .setInterpolator(INTERPOLATOR)
                    .withLayer()
                    .setListener(null)
                    .start();
        } else {
            ViewCompat.animate(ivPost)
                    .translationY(DensityUtils.dpToPx(getContext(), 120))
                    .setInterpolator(INTERPOLATOR)
                    .withLayer()
                    .setListener(null)
                    .start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        ((CommunityContract.Presenter) getPresenter()).cancelRequests();
        pagerAdapter = null;
        bottomAdapter = null;
        fragments = null;
        chatFragment = null;
        postFragment = null;
        communityIds = null;
        relationProjects = null;
        shareInfo = null;
        // Views are unbound last, after everything above that still touches them.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
