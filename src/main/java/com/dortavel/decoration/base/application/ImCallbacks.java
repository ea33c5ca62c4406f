/*
 * Holds the two IM SDK callbacks the app hands out through AppProvider. The status observer reacts
 * to login state changes: after a successful login it sets up the IM account, notifications and
 * session, and on a later kick-out it clears cookies and opens KickOutActivity. Every status is
 * then reposted on the default EventBus. The user-info provider answers from UserInfoManager's
 * cache and starts a fetch on a miss.
 */
package com.dortavel.decoration.base.application;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.R;
import com.dortavel.decoration.chat.startup.ChatInitializer;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.homepage.ui.KickOutActivity;
import com.dortavel.decoration.user.ui.SettingsActivity;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.nimim.data.ImSession;
import com.dortavel.nimim.data.UserInfoManager;
import com.dortavel.nimim.login.ImAccountManager;

import org.greenrobot.eventbus.EventBus;

/**
 * This class was for handling IM callbacks
 * 处理IM回调
 */
class ImCallbacks {

    private static final String TAG = ImCallbacks.class.getSimpleName();

    //登录状态观察者，监听登陆成功与否
    static Observer<StatusCode> statusObserver = new Observer() {
        // Stays true until the first LOGINED event, so a KICKOUT arriving before any successful
        // login in this process does not open the kick-out screen; it is still posted to EventBus.
        private boolean initialStatus = true;
        @Override
        public void onEvent(Object o) {
            handleStatus((StatusCode) o);
        }

        public void handleStatus(StatusCode status) {
            if (status == StatusCode.KICKOUT && !initialStatus) {
                Context mContext = DecorationApplicationLike.sInstance.getContext();
                SettingsActivity.clearCookies(mContext);

                Intent intent = new Intent(mContext, KickOutActivity.class);
                // The activity is started from the application context, not from an Activity,
                // which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                Logger2.log(TAG, "被踢出");
            } else if (status == StatusCode.LOGINED) {
                Logger2.log(TAG, "登录成功");
                initialStatus = false;

                ImAccountManager.getInstance().initImState();

                // The account is set to the current user's IM account, or to an empty string when
                // there is no user or the account is empty; it is overwritten on every login.
                User user = UserSession.getCurrentUser();
                if (user != null && !TextUtils.isEmpty(user.getIMAccount())) {
                    ImAccountManager.getInstance().setAccount(user.getIMAccount());
                } else {
                    ImAccountManager.getInstance().setAccount("");
                }
                ChatInitializer.enableNotification();

                ImSession.init();

            } else if (status == StatusCode.NET_BROKEN) {
                Logger2.log(TAG, "网络错误");
            } else if (status == StatusCode.UNLOGIN) {
                Logger2.log(TAG, "未登录");
            } else if (status == StatusCode.LOGINING) {
                Logger2.log(TAG, "登录中");
            } else if (status == StatusCode.CONNECTING) {
                Logger2.log(TAG, "连接中");
            }
            // Posted for every status, including ones with no branch above, after that branch's
            // work has run.
            EventBus.getDefault().post(status);
        }
    };

    //获取Im相关用户信息的回调
    static UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            NimUserInfo ret = UserInfoManager.getInstance().getUserInfo(account);
            // On a cache miss a fetch is started with no callback and null is still returned; a
            // later call may find the fetched info.
            if (ret == null)
                UserInfoManager.getInstance().fetchUserInfo(account, null);
            return ret;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
            return null;
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
            Drawable db = DecorationApplicationLike.sInstance.getContext().getResources().getDrawable(R.drawable.ic_launcher);
            // Only a BitmapDrawable yields a bitmap; any other drawable type gives null.
            return (db instanceof BitmapDrawable) ? ((BitmapDrawable) db).getBitmap() : null;
        }
    };
}
