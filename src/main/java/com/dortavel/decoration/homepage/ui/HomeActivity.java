/*
 * Hosts the bottom tabs built from NavItems in a FragmentTabHost and keeps the chat tab's unread
 * badge in step with EventBus events. onCreate builds one indicator per item, keeps the holders in
 * tab order and registers for events; onDestroy unregisters. Publishing requires login, opens the
 * circle picker for a result, then opens the post screen for the picked project. A sticky
 * TokenHolder opens the upgrade screen, which is forced when the version is banned or below the
 * lowest allowed code.
 */
package com.dortavel.decoration.homepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.TokenEntity;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.event.DoubleClickEvent;
import com.dortavel.decoration.chat.event.ValueEvent;
import com.dortavel.decoration.chat.startup.MessageObserver;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.model.TokenHolder;
import com.dortavel.decoration.homepage.util.NavItems;
import com.dortavel.decoration.user.bean.ConstantsBean;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Home shell: the bottom tabs of {@link NavItems} and the publish button.
 */
public class HomeActivity extends BaseCommonActivity {
    /** Index of the chat tab in {@link NavItems}. */
    private static final int TAB_CHAT = 3;
    /**
     * Matched in onActivityResult to recognise the circle picker's answer.
     */
    private static final int REQUEST_PUBLISH_COMMUNITY = 1;

    @BindView(android.R.id.tabhost) FragmentTabHost mFthHost;
    @BindView(R.id.iv_home_publish) ImageView mIvPublish;

    /**
     * Holders are kept in the same order as the tabs, so TAB_CHAT indexes both the chat tab and
     * its badge.
     */
    private final List<NavItems.NavItemViewHolder> tabViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // setup must come before addTab; tab fragments go into the realtabcontent container.
        mFthHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (NavItems.NavItem item : NavItems.getItems()) {
            NavItems.NavItemViewHolder holder = item.createView(mFthHost.getTabWidget());
            holder.icon.setImageResource(item.iconRes);
            holder.label.setText(item.label);
            // Every badge starts hidden until an unread count arrives.
            holder.unreadBadge.setVisibility(View.GONE);
            tabViews.add(holder);
            // Each tab is tagged with its item label and uses the holder's root view as its
            // indicator.
            mFthHost.addTab(mFthHost.newTabSpec(item.label).setIndicator(holder.root), item.fragmentClass, null);
        }
        // A tap on the chat tab while it shows makes the message list jump to the next unread chat.
        tabViews.get(TAB_CHAT).root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFthHost.getCurrentTab() == TAB_CHAT) {
                    EventBus.getDefault().post(new DoubleClickEvent());
                } else {
                    mFthHost.setCurrentTab(TAB_CHAT);
                }
            }
        });
        // An intent with isShowChatTab set opens on the chat tab; onNewIntent does the same for an
        // activity that is already running.
        showChatTabIfAsked(getIntent());
        // A link that started the app opens once home is up (BaseCommonActivity.onResume).
        if (!TextUtils.isEmpty(DecorationApplicationLike.bSkipLinkUrl)) {
            DecorationApplicationLike.bSkipActivity = true;
        }

        // Registration at once delivers a pending sticky TokenHolder, so the upgrade prompt can
        // open right here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sessions read meanwhile lower the badge.
        MessageObserver.postUnreadCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showChatTabIfAsked(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    private void showChatTabIfAsked(Intent intent) {
        if (intent != null && intent.getBooleanExtra("isShowChatTab", false)) {
            mFthHost.setCurrentTab(TAB_CHAT);
        }
    }

    /**
     * Publishing needs a signed-in user; the post goes to the circle picked first.
     */
    public void onClickPublish(View view) {
        if (UserSession.checkLogin(this)) {
            Navigator.openCommunityCategory(this, true, REQUEST_PUBLISH_COMMUNITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns projectID as a string, which is parsed to an int for the post screen.
        if (requestCode == REQUEST_PUBLISH_COMMUNITY && resultCode == RESULT_OK && data != null) {
            Navigator.openSelectPost(this, Integer.parseInt(data.getStringExtra("projectID")), data.getStringExtra("projectName"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogined(User user) {
        // The badge counted the previous account's messages.
        showUnreadCount(0);
    }

    /**
     * With no thread mode this runs on the posting thread, so the badge change is moved to the UI
     * thread.
     */
    @Subscribe
    public void upDateUnreadCount(final ValueEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUnreadCount(event.value);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearUnreaMsgCount(ConstantsBean bean) {
        showUnreadCount(0);
    }

    /**
     * The token said this version is banned or outdated: the upgrade prompt opens once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewVersion(TokenHolder holder) {
        // Removing the sticky event keeps it from being delivered again to a later registration,
        // such as a new HomeActivity.
        EventBus.getDefault().removeStickyEvent(holder);
        TokenEntity token = holder.token;
        // Stays 0 if the package lookup fails, so any positive lowest version code then forces the
        // upgrade.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // E.g. installed version 5 with a lowest version of 7 forces the upgrade even when the
        // version is not banned.
        boolean force = token.IsBanVersion || versionCode < token.LowerestVersionCode;
        UpgradeActivity.launch(this, (int) token.AppVersionCode, token.AppVersionName,
                (int) token.LowerestVersionCode, token.UpdateLog, token.DownloadUrl, force);
    }

    private void showUnreadCount(int count) {
        // Protects the lookup when fewer tabs than the chat index exist.
        if (tabViews.size() <= TAB_CHAT) return;
        NavItems.NavItemViewHolder chat = tabViews.get(TAB_CHAT);
        if (count > 0) {
            // E.g. 120 shows "99+" and 7 shows "7"; zero or a negative count hides the badge.
            chat.unreadBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            chat.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            chat.unreadBadge.setVisibility(View.GONE);
        }
    }
}
