/*
 * Hosts a three-page ViewPager for one team (a group list, a dynamics feed and a promotions list)
 * under a tab header whose colors follow the collapsing app bar. onCreate binds views, reads the
 * team id and title from the intent, and builds the fragments. Only then does it request the
 * team's newest content ids, which the callback compares with per-user last-seen ids to show or
 * hide two new-content badges. NewTipEvent posts received over EventBus while the activity is
 * started hide those badges again. Tab clicks and swipes both go through the ViewPager, whose page
 * listener moves the indicator and logs a StatService event.
 */
package com.dortavel.decoration.team.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.TeamApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.prefs.GroupDynamicPrefs;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.group.fragment.GroupListFragment;
import com.dortavel.decoration.group.fragment.GroupPromotionListFragment;
import com.dortavel.decoration.team.entity.NewTipEvent;
import com.dortavel.decoration.team.entity.TeamContentMaxId;
import com.dortavel.decoration.team.fragment.TeamDynamicFragment;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.imgv_chat_indicator)
    ImageView imgvChatIndicator;
    @BindView(R.id.tv_chat_tip)
    TextView tvChatTip;
    @BindView(R.id.rlyt_chat)
    RelativeLayout rlytChat;
    @BindView(R.id.tv_dynamic)
    TextView tvDynamic;
    @BindView(R.id.imgv_dynamic_indicator)
    ImageView imgvDynamicIndicator;
    @BindView(R.id.rlyt_dynamic)
    RelativeLayout rlytDynamic;
    @BindView(R.id.tv_promation)
    TextView tvPromation;
    @BindView(R.id.imgv_promation_indicator)
    ImageView imgvPromationIndicator;
    @BindView(R.id.rlyt_promation)
    RelativeLayout rlytPromation;
    @BindView(R.id.vp_group_chat)
    ViewPager vpGroupChat;
    /**
     * Kept so the anonymous app-bar listener can convert dp to pixels against this activity.
     */
    private Context context = this;

    /**
     * List order is the page order: positions 0, 1 and 2 are what tabTitles, onPageSelected and
     * onViewClicked assume.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentAdapter fragmentAdapter;
    /**
     * Stays 0 when the intent has no extras, and is then passed to every fragment and to the
     * max-id request.
     */
    private int teamId = 0;
    private String title = "";
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;

    /**
     * Assigned in initViewPager; the app-bar listener calls into all three directly, so the pager
     * must be built before the first offset change.
     */
    GroupListFragment groupListFragment;
    TeamDynamicFragment teamDynamicFragment;
    GroupPromotionListFragment groupPromotionFragment;

    @BindView(R.id.imgv_dynamic_tip)
    ImageView imgv_dynamic_tip;
    @BindView(R.id.imgv_promation_tip)
    ImageView imgv_promation_tip;

    /**
     * Read once when the activity is constructed; if it is null, parseResponse skips the badge
     * check entirely.
     */
    private User currentUser = UserSession.getCurrentUser();


    /**
     * Indexed by page position and sent as the StatService event label; its length of 3 matches
     * the three pages.
     */
    private String[] tabTitles = new String[]{"列表", "动态", "活动"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        ButterKnife.bind(this);
        initAppBar();
        // Must run before loadTeamContentMaxId, because the request sends the teamId read here.
        initIntentData();
        loadTeamContentMaxId();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so NewTipEvent is delivered only while started and the
        // activity is never registered twice, which EventBus rejects.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener and cancels the max-id callback at teardown.
        vpGroupChat.removeOnPageChangeListener(pageChangeListener);
        teamContentCallback.cancel();
    }

    private void initAppBar() {
        app_bar.addOnOffsetChangedListener(appBarOffsetListener);
    }


    /**
     * The two flags act independently and only ever hide a badge; parseResponse is the only place
     * that shows one.
     */
    @Subscribe
    public void onMessageEvent(NewTipEvent event) {
        if (event.hideNewDynamic)
            imgv_dynamic_tip.setVisibility(View.GONE);
        if (event.hideNewActivity) {
            imgv_promation_tip.setVisibility(View.GONE);
        }
    }

    private void initIntentData() {
        // Without extras, teamId stays 0 and title stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            teamId = getIntent().getIntExtra("TeamId", 0);
            title = getIntent().getStringExtra("Title");
        }

        tvTitle.setText(title);
        initViewPager();
    }


    /**
     * The reply is handled by teamContentCallback, which sets badge visibility.
     */
    private void loadTeamContentMaxId() {
        TeamApi.getTeamContentMaxId(teamId, teamContentCallback);
    }

    private void initViewPager() {
        // Clearing first keeps a repeated call from adding a second set of pages.
        fragments.clear();
        groupListFragment = GroupListFragment.newInstance(teamId);
        teamDynamicFragment = TeamDynamicFragment.newInstance(teamId, 0);
        groupPromotionFragment = GroupPromotionListFragment.newInstance(0, 0, teamId, true);
        fragments.add(groupListFragment);
        fragments.add(teamDynamicFragment);
        fragments.add(groupPromotionFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vpGroupChat.setAdapter(fragmentAdapter);
        // A limit of 2 keeps all three pages alive from any position, so switching tabs does not
        // recreate them and the fragment fields stay the live instances.
        vpGroupChat.setOffscreenPageLimit(2);
        vpGroupChat.addOnPageChangeListener(pageChangeListener);
        // Logged here because setCurrentItem(0) on a pager already at 0 does not fire
        // onPageSelected, so the first tab would otherwise go unrecorded.
        StatService.onEvent(this, "16", tabTitles[0]);
        vpGroupChat.setCurrentItem(0);
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows negative as it collapses.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // Uses the dark style once the bar has moved past half a dp; with a threshold of 1 px,
            // an offset of -2 gives the dark back icon and text, while 0 or -1 keeps the white
            // style.
            if (DensityUtils.dpToPx(context, 0.5f) < Math.abs(verticalOffset)) {
                int color = getResources().getColor(R.color.color_3);
                ivBack.setImageResource(R.drawable.ic_back);
                tvTitle.setTextColor(color);
                tvChat.setTextColor(color);
                tvDynamic.setTextColor(color);
                tvPromation.setTextColor(color);
                imgvChatIndicator.setBackgroundResource(R.drawable.bg_chat_indicator);
                imgvDynamicIndicator.setBackgroundResource(R.drawable.bg_chat_indicator);
                imgvPromationIndicator.setBackgroundResource(R.drawable.bg_chat_indicator);
            } else {
                int color = getResources().getColor(R.color.color_white);
                ivBack.setImageResource(R.drawable.ic_team_back);
                tvTitle.setTextColor(color);
                tvChat.setTextColor(color);
                tvDynamic.setTextColor(color);
                tvPromation.setTextColor(color);
                imgvChatIndicator.setBackgroundResource(R.drawable.bg_teamt_indicator);
                imgvDynamicIndicator.setBackgroundResource(R.drawable.bg_teamt_indicator);
                imgvPromationIndicator.setBackgroundResource(R.drawable.bg_teamt_indicator);
            }


            // Refresh is enabled on all three pages only at offset exactly 0, so even a 1 px
            // collapse turns it off everywhere.
            boolean enabled = Math.abs(verticalOffset) == 0;
            groupListFragment.setRefreshEnabled(enabled);
            teamDynamicFragment.setRefreshEnabled(enabled);
            groupPromotionFragment.setRefreshEnabled(enabled);

        }
    };


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // position is 0 to 2, matching both tabTitles and the switch below.
            StatService.onEvent(TeamActivity.this, "16", tabTitles[position]);
            switch (position) {
                case 0:
                    imgvChatIndicator.setVisibility(View.VISIBLE);
                    imgvDynamicIndicator.setVisibility(View.GONE);
                    imgvPromationIndicator.setVisibility(View.GONE);
                    // Only the first tab clears the chat tip; selecting the other tabs leaves it
                    // unchanged.
                    tvChatTip.setVisibility(View.GONE);
                    break;
                case 1:
                    imgvChatIndicator.setVisibility(View.GONE);
                    imgvDynamicIndicator.setVisibility(View.VISIBLE);
                    imgvPromationIndicator.setVisibility(View.GONE);
                    break;
                case 2:
                    imgvChatIndicator.setVisibility(View.GONE);
                    imgvDynamicIndicator.setVisibility(View.GONE);
                    imgvPromationIndicator.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Tab rows only move the pager; indicator changes and logging happen in onPageSelected, which
     * fires only when the page actually changes.
     */
    @OnClick({R.id.iv_back, R.id.rlyt_chat, R.id.rlyt_dynamic, R.id.rlyt_promation, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlyt_chat:
                vpGroupChat.setCurrentItem(0);
                break;
            case R.id.rlyt_dynamic:
                vpGroupChat.setCurrentItem(1);
                break;
            case R.id.rlyt_promation:
                vpGroupChat.setCurrentItem(2);
                break;
            // The title is click-bound but takes no action.
            case R.id.tv_title:
                break;
        }
    }


    private ApiCallback teamContentCallback = new ApiCallback() {
        // Built once with a TypeToken so Gson can see the generic parameters that erasure would
        // otherwise drop.
        final Type type = new TypeToken<JsonResponseEntity<TeamContentMaxId, Object>>() {
        }.getType();


        // On failure nothing changes, so both badges keep their current visibility.
        @Override
        public void onFailure(Throwable ex) {

        }

        @Override
        public void onSuccess(Object response) {
            // Assumes the response is the raw JSON string.
            parseResponse((String) response);
        }

        public void parseResponse(String response) {
            JsonResponseEntity<TeamContentMaxId, Object> responseEntity = GsonProvider.getGson().fromJson(response, type);
            // Badges are updated only when there is a user and the reply carries Data; otherwise
            // they are left alone.
            if (currentUser != null && responseEntity != null && responseEntity.Data != null) {
                GroupDynamicPrefs groupDynamicPrefs = new GroupDynamicPrefs(TeamActivity.this);
                int dynamicLastSeenId = groupDynamicPrefs.getDynamicValue(true, currentUser.getUserId(), teamId);
                int activityLastSeenId = groupDynamicPrefs.getActivityValue(true, currentUser.getUserId(), teamId);
                // A badge shows only when the server id is strictly newer; for example,
                // MaxDynamicId 42 against a last-seen 40 shows it, while 40 against 40 hides it.
                imgv_dynamic_tip.setVisibility(responseEntity.Data.MaxDynamicId > dynamicLastSeenId ? View.VISIBLE : View.GONE);
                imgv_promation_tip.setVisibility(responseEntity.Data.MaxActivityId > activityLastSeenId ? View.VISIBLE : View.GONE);
            }
        }
    };

}
