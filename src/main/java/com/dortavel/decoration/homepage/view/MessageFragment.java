/*
 * Hosts the chat tab: it embeds a RecentFragment, routes header clicks to login or other screens
 * depending on login state, and turns chat-service status events into a banner in tvState. When
 * that banner is clickable, a tap restarts the IM login. The root view is inflated once and kept
 * across view re-creations, so binding, the child fragment and event-bus registration happen only
 * on the first onCreateView, while unregistering waits for onDestroy. onResume refreshes
 * login-dependent views and, once per fragment instance, may schedule the yellow-page tip.
 */
package com.dortavel.decoration.homepage.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.netease.nimlib.sdk.StatusCode;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.chat.fragment.RecentFragment;
import com.dortavel.decoration.dao.prefs.SettingPrefs;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.tip.ChatTip;
import com.dortavel.decoration.team.ui.TeamListActivity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.ViewActions;
import com.dortavel.nimim.login.ImAccountManager;
import com.dortavel.nimim.login.ImLoginService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description：消息页面
 */
public class MessageFragment extends BaseCommonFragment {
    /**
     * Cached inflated layout, reused by later onCreateView calls instead of inflating again.
     */
    private View rootView;
    @BindView(R.id.flyt_search)
    FrameLayout flSearch;
    @BindView(R.id.flyt_recent)
    FrameLayout flyt_recent;
    @BindView(R.id.iv_friends)
    ImageView ivYellow;
    @BindView(R.id.tv_state)
    TextView tvState;

    /**
     * Makes showYellowPageTip check the preference only on the first onResume of this instance.
     */
    boolean firstShow = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_chat, container, false);
            ButterKnife.bind(this, rootView);
            showRecentFragment();
            registerEventBus();
        } else {
            // A kept view may still be attached to its previous container, and Android refuses to
            // add a view that already has a parent, so that container's children are removed
            // first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        return rootView;
    }


    /**
     * 显示最近会话界面
     */
    private void showRecentFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The tag check keeps a restored child fragment from being added a second time; allowing
        // state loss means the add does not throw if state was already saved.
        if (getChildFragmentManager().findFragmentByTag("MsgFragment") == null) {
            fragmentTransaction.add(R.id.flyt_recent, RecentFragment.newInstance(), "MsgFragment").commitAllowingStateLoss();
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_friends)
    void onClickYellowPage() {
        Navigator.openYellowPage(getActivity());
    }

    @OnClick(R.id.iv_findgroup)
    void onClickAllGroup() {
        StatService.onEvent(getActivity(), "13", "发现群");
        getActivity().startActivity(new Intent(getActivity(), TeamListActivity.class));
    }


    @OnClick(R.id.iv_left)
    void onClickLeft() {
        // Logged-out users go to login instead; the search box behaves the same way.
        if (!UserSession.isLoggedIn()) {
            Navigator.openLoginDefault(getActivity());
        } else {
            Navigator.openMailList(getActivity());
        }
    }

    @OnClick(R.id.flyt_search)
    void onClickSearch() {
        if (!UserSession.isLoggedIn()) {
            Navigator.openLoginDefault(getActivity());
        } else {
            Navigator.openMailList(getActivity());
        }
    }


    @OnClick(R.id.tv_state)
    public void onReloadNeteaseClicked() {
        User user = UserSession.getCurrentUser();
        if (user != null) {
            // The stored IM account is cleared before ImLoginService is started with the user's IM
            // account and token; nothing happens when there is no current user.
            ImAccountManager.getInstance().setAccount("");
            String account = user.getIMAccount();
            String token = user.getIMToken();

            Intent intent = new Intent(ImAccountManager.getInstance().getContext(), ImLoginService.class);
            intent.putExtra("UserName", account);
            intent.putExtra("Password", token);
            ImAccountManager.getInstance().getContext().startService(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserSession.isLoggedIn()) {
            tvState.setVisibility(View.GONE);
            ButterKnife.apply(flSearch, ViewActions.LOGGED_OUT_ACTION);
        } else {
            ButterKnife.apply(flSearch, ViewActions.LOGGED_IN_ACTION);
        }

        if(isAdded()) {
            showYellowPageTip();
        }
    }

    @Subscribe
    public void onIMStateChanged(StatusCode c) {
        // Events can arrive before the views are bound or after unbinding has nulled them, so the
        // handler ignores them then.
        if (tvState == null) return;
        if (!UserSession.isLoggedIn()) {
            tvState.setVisibility(View.GONE);
        } else {
            // no network at all is reported as a broken connection
            if (NetworkUtils.getNetworkType(getActivity()) == 0) {
                c = StatusCode.NET_BROKEN;
            }
            // KICKOUT only logs and leaves the banner as it was, while codes not listed below hide
            // it.
            if (c == StatusCode.KICKOUT) {
                Logger2.log("NIM_Status", "被踢出");
            } else if (c == StatusCode.LOGINED) {
                tvState.setVisibility(View.GONE);
            } else if (c == StatusCode.NET_BROKEN) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("当前网络不可用，请检查你的网络设置");
                tvState.setClickable(false);
                Logger2.log("NIM_Status", "网络错误");
            } else if (c == StatusCode.UNLOGIN) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("聊天服务登录失败，点击重新连接");
                // Only the UNLOGIN banner is clickable, so only then can a tap reach
                // onReloadNeteaseClicked for a reconnect.
                tvState.setClickable(true);
                Logger2.log("NIM_Status", "未登录");
            } else if (c == StatusCode.LOGINING || c == StatusCode.CONNECTING) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("正在连接服务器...");
                tvState.setClickable(false);
                Logger2.log("NIM_Status", "登录中");
            } else {
                tvState.setVisibility(View.GONE);
            }
        }
    }

    private void showYellowPageTip() {
        if(firstShow) {
            firstShow = false;
            final SettingPrefs prefs = new SettingPrefs(getContext().getApplicationContext());
            if (!prefs.getBoolean("key_v2_tip_chat_yellow")) {
                // The flag is written when the delayed Runnable runs, so the tip is shown at most
                // once across launches; ivYellow's position is read at that moment, 500 ms after
                // onResume.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.setBoolean("key_v2_tip_chat_yellow", true);
                        Navigator.openTip(getActivity(), new ChatTip(ivYellow.getLeft(), ivYellow.getTop()));
                    }
                }, 500);
            }
        }
    }
}
