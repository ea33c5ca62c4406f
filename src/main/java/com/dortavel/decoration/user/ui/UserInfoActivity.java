/*
 * Shows another user's profile screen. The activity reads the UserId extra, asks the presenter
 * from createUserInfoPresenter to load that profile, and the presenter answers through the View2
 * callbacks showUserInfo, showFailure, showLoadError, setBlocked and enableBlockButton. Until a
 * profile arrives, the LoadingView covers the content; showUserInfo then fills the header, builds
 * the three tab fragments and reveals the content. The header tabs and the ViewPager are kept in
 * step by onViewClick and pageChangeListener, while the app-bar listener shows the compact name
 * and gates pull-to-refresh in two of the fragments. userEntity, filled by showUserInfo, is the
 * object that the chat, share and block actions read.
 */
package com.dortavel.decoration.user.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseActivity;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.contract.UserInfoContract;
import com.dortavel.decoration.user.entity.MeUserEntity;
import com.dortavel.decoration.user.entity.ShareUserEntity;
import com.dortavel.decoration.user.presenter2.SettingsPresenter2;
import com.dortavel.decoration.user.ui.fragment.UserGroupFragment;
import com.dortavel.decoration.user.ui.fragment.UserPublishFragment;
import com.dortavel.decoration.user.ui.fragment.UserReplyFragment;
import com.dortavel.nimim.common.image.transform.RoundedCornersTransformation;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

/**
 * 描述：用户信息
 */

public class UserInfoActivity extends BaseActivity implements UserInfoContract.View2 {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_name_top)
    TextView tv_name_top;
    @BindView(R.id.imgv_share)
    ImageView imgv_share;
    @BindView(R.id.imgv_black)
    ImageView imgv_black;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.imgv_head)
    ImageView imgv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_introduce)
    TextView tv_introduce;
    @BindView(R.id.llyt_issue)
    LinearLayout llyt_issue;
    @BindView(R.id.tv_issue)
    TextView tv_issue;
    @BindView(R.id.tv_issue_count)
    TextView tv_issue_count;
    @BindView(R.id.llyt_interact)
    LinearLayout llyt_interact;
    @BindView(R.id.tv_interact)
    TextView tv_interact;
    @BindView(R.id.tv_interact_count)
    TextView tv_interact_count;
    @BindView(R.id.llyt_group)
    LinearLayout llyt_group;
    @BindView(R.id.tv_group)
    TextView tv_group;
    @BindView(R.id.tv_group_count)
    TextView tv_group_count;
    @BindView(R.id.view_issue)
    View view_issue;
    @BindView(R.id.view_interact)
    View view_interact;
    @BindView(R.id.view_group)
    View view_group;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.llyt_footer)
    LinearLayout llyt_footer;
    @BindView(R.id.loadview)
    LoadingView loadview;
    @BindView(R.id.llyt_content)
    LinearLayout llyt_content;
    @BindView(R.id.imgv_intelligent)
    ImageView imgv_intelligent;

    /**
     * Profile being shown, read from the UserId extra. It stays 0 when the intent is null, and a
     * value of 0 or below stops initData before any load is sent.
     */
    private int userId;
    private FragmentAdapter pagerAdapter;
    /**
     * Reused list that backs the pager adapter; initFragments clears it before adding the three
     * pages, so repeated loads never leave more than three entries.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed by pager position for the analytics label, so its order must match the order in
     * which initFragments adds the fragments (publish, reply, group).
     */
    private String[] tabTitles = {"发布", "互动", "群组"};
    private UserPublishFragment publishFragment;
    private UserReplyFragment replyFragment;
    private UserGroupFragment groupFragment;
    /**
     * Stays null until the first non-null showUserInfo; showFailure uses this to choose between a
     * message and the full-screen error.
     */
    private MeUserEntity userEntity;

    /**
     * Supplies the presenter; createPresenter delegates here, so the casts in loadUserInfo and
     * onViewClick rely on this returning a UserInfoContract.Presenter.
     */
    public UserInfoContract.Presenter createUserInfoPresenter() {
        return new SettingsPresenter2();
    }

    public UserInfoContract.View2 getView() {
        return this;
    }

    /**
     * Routes the base class's presenter hook through createUserInfoPresenter.
     */
    @Override
    public Presenter createPresenter() {
        return createUserInfoPresenter();
    }

    @Override
    public MvpView createView() {
        return getView();
    }

    /**
     * ButterKnife.bind must run after setContentView so the views exist, and before initListeners
     * and initData, because both touch loadview, app_bar and vp_content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        initListeners();
        initData();
    }

    private void initListeners() {
        // The loader starts visible in loading mode, so the content stays covered until
        // showUserInfo or an error callback replaces it.
        loadview.setVisibility(View.VISIBLE);
        loadview.setMode(LoadingView.LoadingMode.MODE_LOADING);
        // The loader's button hides the content again and repeats the same request for the current
        // userId.
        loadview.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                llyt_content.setVisibility(View.GONE);
                loadview.setVisibility(View.VISIBLE);
                loadUserInfo();
            }
        });

        app_bar.addOnOffsetChangedListener(offsetChangedListener);
        vp_content.addOnPageChangeListener(pageChangeListener);

        // Logs event "8" with the first tab's title here; switching to other tabs is logged later
        // in onPageSelected.
        StatService.onEvent(this, "8", tabTitles[0]);
    }

    /**
     * Validates the extra, then sets footer and block-button visibility from the logged-in user,
     * and only then starts the load.
     */
    private void initData() {
        if (getIntent() != null) {
            userId = getIntent().getIntExtra("UserId", 0);
            // A missing or non-positive id ends here with the error view, so no request is sent.
            if (userId <= 0) {
                showLoadError("用户不存在");
                return;
            }
        }

        User user = UserSession.getCurrentUser();
        // A signed-out viewer sees the chat footer; imgv_black is not touched in this branch.
        if (user == null) {
            llyt_footer.setVisibility(View.VISIBLE);
        } else {
            // On one's own profile both the chat footer and the block button are hidden; any other
            // id shows both.
            if (user.getUserId() == userId) {
                llyt_footer.setVisibility(View.GONE);
                imgv_black.setVisibility(View.GONE);
            } else {
                llyt_footer.setVisibility(View.VISIBLE);
                imgv_black.setVisibility(View.VISIBLE);
            }
        }

        loadUserInfo();
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and becomes negative as it collapses, so
     * its absolute value measures how far the header has scrolled.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Example: if 100 dp is 300 px on the device, an offset of -350 shows the top name and
            // an offset of -200 hides it. INVISIBLE keeps the name's space in the toolbar.
            if (DensityUtils.dpToPx(host(), 100.0F) < Math.abs(verticalOffset))
                tv_name_top.setVisibility(View.VISIBLE);
            else
                tv_name_top.setVisibility(View.INVISIBLE);

            // only allow refreshing the lists while the header is fully expanded
            if (publishFragment != null && replyFragment != null) {
                // Both fragments exist only after showUserInfo has run initFragments, so offsets
                // reported before the first profile arrives skip this block.
                publishFragment.setRefreshEnabled(Math.abs(verticalOffset) == 0);
                replyFragment.setRefreshEnabled(Math.abs(verticalOffset) == 0);
            }
        }
    };

    /**
     * Only onPageSelected does any work: it logs the tab, then moves the underline and colours to
     * match.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // position indexes tabTitles, so the adapter must hold exactly as many pages as there
            // are titles.
            StatService.onEvent(UserInfoActivity.this, "8", tabTitles[position]);

            // The selected tab's count and label get color_2, and the other two tabs get color_3.
            int colorRed = getResources().getColor(R.color.color_2);
            int colorGray = getResources().getColor(R.color.color_2);
            int colorRed2 = getResources().getColor(R.color.color_3);
            int colorGray2 = getResources().getColor(R.color.color_3);


            // Each case shows one underline and hides the other two with INVISIBLE, so the row's
            // layout stays fixed; positions outside 0–2 change nothing.
            switch (position) {
                case 0:
                    view_issue.setVisibility(View.VISIBLE);
                    view_interact.setVisibility(View.INVISIBLE);
                    view_group.setVisibility(View.INVISIBLE);
                    tv_issue_count.setTextColor(colorRed);
                    tv_issue.setTextColor(colorGray);
                    tv_interact_count.setTextColor(colorRed2);
                    tv_interact.setTextColor(colorGray2);
                    tv_group_count.setTextColor(colorRed2);
                    tv_group.setTextColor(colorGray2);
                    break;

                case 1:
                    view_issue.setVisibility(View.INVISIBLE);
                    view_interact.setVisibility(View.VISIBLE);
                    view_group.setVisibility(View.INVISIBLE);
                    tv_issue_count.setTextColor(colorRed2);
                    tv_issue.setTextColor(colorGray2);
                    tv_interact_count.setTextColor(colorRed);
                    tv_interact.setTextColor(colorGray);
                    tv_group_count.setTextColor(colorRed2);
                    tv_group.setTextColor(colorGray2);
                    break;

                case 2:
                    view_issue.setVisibility(View.INVISIBLE);
                    view_interact.setVisibility(View.INVISIBLE);
                    view_group.setVisibility(View.VISIBLE);
                    tv_issue_count.setTextColor(colorRed2);
                    tv_issue.setTextColor(colorGray2);
                    tv_interact_count.setTextColor(colorRed2);
                    tv_interact.setTextColor(colorGray2);
                    tv_group_count.setTextColor(colorRed);
                    tv_group.setTextColor(colorGray);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds the pages for userId in the order publish, reply, group, which tabTitles,
     * onPageSelected and onViewClick all assume. It runs on every non-null showUserInfo, so each
     * reload replaces the fragments and the adapter.
     */
    private void initFragments() {
        publishFragment = UserPublishFragment.newInstance(userId);
        replyFragment = UserReplyFragment.newInstance(userId);
        groupFragment = UserGroupFragment.newInstance(userId);

        fragments.clear();
        fragments.add(publishFragment);
        fragments.add(replyFragment);
        fragments.add(groupFragment);

        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vp_content.setAdapter(pagerAdapter);
        // Selects the first page once the new adapter is set.
        vp_content.setCurrentItem(0);
    }

    /**
     * The cast holds because createPresenter returns the result of createUserInfoPresenter.
     */
    private void loadUserInfo() {
        ((UserInfoContract.Presenter) getPresenter()).loadUserInfo(userId);
    }

    @Override
    public Activity host() {
        return this;
    }

    /**
     * networkError is not read. Once a profile is shown, failures only show the message; before that, the
     * loader switches to its network-error mode with retry.
     */
    @Override
    public void showFailure(boolean networkError, String message) {
        if (userEntity != null) {
            Navigator.showMessage(host(), message);

        } else {
            // Covers the content with the loader in network-error mode; the button listener set in
            // initListeners retries through loadUserInfo.
            loadview.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            loadview.setVisibility(View.VISIBLE);
            llyt_content.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike showFailure, this always hides the content, whatever has already loaded; initData
     * also calls it when the UserId extra is invalid.
     */
    @Override
    public void showLoadError(String message) {
        loadview.showLoadError(message, false);
        loadview.setVisibility(View.VISIBLE);
        llyt_content.setVisibility(View.GONE);
    }

    /**
     * A null profile is ignored and the screen keeps whatever it showed before. Fragments are
     * rebuilt before userEntity is set, and the loader is hidden only after every header field is
     * filled.
     */
    @Override
    public void showUserInfo(MeUserEntity userInfo) {
        if (userInfo != null) {
            initFragments();

            userEntity = userInfo;

            tv_name.setText(userInfo.NickName);
            tv_name_top.setText(userInfo.NickName);
            Glide.with(host())
                    .load(userInfo.UserFace)
                    .asBitmap()
                    .placeholder(R.drawable.ic_user_default_head)
                    .error(R.drawable.ic_user_default_head)
                    .transform(new RoundedCornersTransformation(host(), 5, 0))
                    .into(imgv_head);

            // Only a TalentType of 1 shows the badge; any other value removes it with GONE.
            imgv_intelligent.setVisibility(userInfo.TalentType == 1 ? View.VISIBLE : View.GONE);

            // An empty sign falls back to a fixed placeholder text.
            if (StringUtils.isEmpty(userInfo.Sign)) {
                tv_introduce.setText("这个人很羞涩，什么也没说");
            } else {
                tv_introduce.setText(userInfo.Sign);
            }
            // The icon mirrors IsBlock; setBlocked keeps it in step after a toggle.
            imgv_black.setImageResource(userInfo.IsBlock ? R.drawable.ic_userinfo_have_black : R.drawable.ic_userinfo_not_black);
            // Counts are shown as plain decimal strings; for example, a PublishCount of 12 reads
            // "12".
            tv_issue_count.setText(String.valueOf(userInfo.PublishCount));
            tv_interact_count.setText(String.valueOf(userInfo.ReplyCount));
            tv_group_count.setText(String.valueOf(userInfo.GroupCount));

            loadview.setVisibility(View.GONE);
            llyt_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A single handler for every bound click: the ids are listed here and mapped to actions in the
     * switch.
     */
    @OnClick({R.id.iv_back, R.id.llyt_footer, R.id.imgv_head, R.id.imgv_share, R.id.llyt_group, R.id.llyt_issue, R.id.llyt_interact,
            R.id.imgv_black
    })
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.llyt_footer:// 与他聊天
                StatService.onEvent(this, "9", "与他聊天");
                // checkLogin decides whether the chat opens; the chat target is the profile's
                // NeteaseId, labelled with its NickName.
                if (UserSession.checkLogin(this))
                    Navigator.openSingleChat(this, userEntity.NeteaseId, userEntity.NickName);
                break;

            case R.id.imgv_head:
                StatService.onEvent(this, "8", "头像");
                break;

            case R.id.imgv_share:
                // The share entity takes ShareInfo, NickName, UserId, an empty string,
                // PublishCount and FansCount from the loaded profile.
                Navigator.openShare(this, new ShareUserEntity(userEntity.ShareInfo, userEntity.NickName, userEntity.UserId, "", userEntity.PublishCount, userEntity.FansCount));
                break;

            case R.id.llyt_group:
                // Header tabs map to pager positions 0, 1 and 2; the resulting page change then
                // updates the colours through onPageSelected.
                vp_content.setCurrentItem(2);
                break;

            case R.id.llyt_issue:
                vp_content.setCurrentItem(0);
                break;

            case R.id.llyt_interact:
                vp_content.setCurrentItem(1);
                break;

            case R.id.imgv_black:// 拉黑
                if (UserSession.checkLogin(this)) {
                    // Disabled until setBlocked or enableBlockButton re-enables it, so a second tap
                    // cannot send another toggle while one is pending. The request asks for the
                    // opposite of the current IsBlock.
                    imgv_black.setEnabled(false);
                    ((UserInfoContract.Presenter) getPresenter()).setBlocked(userEntity.NeteaseId, !userEntity.IsBlock);
                }
                break;

        }
    }

    /**
     * Presenter callback after a block toggle. It re-enables the button, swaps the icon and stores
     * the new state, so the next tap asks for the opposite value.
     */
    @Override
    public void setBlocked(boolean isBlock) {
        imgv_black.setEnabled(true);
        imgv_black.setImageResource(isBlock ? R.drawable.ic_userinfo_have_black : R.drawable.ic_userinfo_not_black);
        userEntity.IsBlock = isBlock;
    }

    /**
     * The other outcome of a toggle: it only re-enables the button and leaves IsBlock and the icon
     * unchanged.
     */
    @Override
    public void enableBlockButton() {
        imgv_black.setEnabled(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Unregisters the app-bar listener that initListeners added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        app_bar.removeOnOffsetChangedListener(offsetChangedListener);
    }
}
