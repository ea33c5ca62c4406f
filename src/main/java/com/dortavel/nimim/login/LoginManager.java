/*
 * Entry point for starting and ending IM login: startLoginService packs the credentials into an
 * intent for ImLoginService, and logout clears the stored account and logs out of the SDK.
 */
package com.dortavel.nimim.login;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.dortavel.nimim.common.util.ImLogger;

/**
 * 登陆相关
 */

public class LoginManager {
    private static volatile LoginManager instance = null;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * 开启一个登陆服务
     */
    public void startLoginService(String userName,String pwd) {
        // ImAccountManager.setContext must have been called earlier, since the context comes from
        // there.
        Context context =  ImAccountManager.getInstance().getContext();
        Intent msgIntent = new Intent(context, ImLoginService.class);
        // These extra keys must match the ones read in ImLoginService.onHandleIntent.
        msgIntent.putExtra("UserName", userName);
        msgIntent.putExtra("Password", pwd);
        context.startService(msgIntent);
    }

    /**
     * 登出IM
     */
    public void logout(){
        ImLogger.log("调用ImLoginHelper：调用登出");
        ImAccountManager.getInstance().logoutAccount();
        NIMClient.getService(AuthService.class).logout();
    }
}
