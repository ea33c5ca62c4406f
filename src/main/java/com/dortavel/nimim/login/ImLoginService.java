/*
 * Background service that logs a user into the IM SDK with credentials from its start intent and
 * retries on failure. onHandleIntent hands the extras to login. login skips the attempt when the
 * same account already appears logged in; otherwise it logs out any previous user, opens the local
 * cache for the new account and schedules the first attempt one second later. Attempts run in the
 * handler, and each failure schedules another one second later until five have been made. After
 * the fifth failure the counter resets and key_status in dk_status is set to -1, while a success
 * stores the account and resets the counter.
 */
package com.dortavel.nimim.login;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.dortavel.common.util.PreferenceHelper;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.StringUtils;
import com.dortavel.nimim.common.util.ImLogger;
import com.dortavel.nimim.status.ImStatusManager;

public class ImLoginService extends IntentService {

    private String userName = "";
    private String password = "";
    private int loginAttempts = 0;
    private PreferenceHelper preferences;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the service, and queued attempts keep running after onHandleIntent returns.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1: {//登录
                    // The counter is incremented before each attempt, so with the checks below at
                    // most five attempts are made: the fifth failure sees 5, which is not under 5.
                    loginAttempts++;
                    ImLogger.log("调用ImLoginHelper：调用登录  次数:"+loginAttempts);
                    // Both init calls are guarded inside the manager, so repeating them on every
                    // retry does the first-time work only once.
                    ImAccountManager.getInstance().initImState();
                    ImAccountManager.getInstance().initStorage();
                    LoginInfo info = new LoginInfo(userName, password);
                    NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            LoginInfo info1 = (LoginInfo) object;
                            handleLoginSuccess(info1);
                        }

                        @Override
                        public void onFailed(int i) {
                            Logger2.error("ImLoginService", "登录失败" + i);
                            ImLogger.log("调用ImLoginHelper登录失败:"+i+"        次数："+loginAttempts);
                            if(loginAttempts < 5) {
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }else{
                                loginAttempts = 0;
                                // Written only after all attempts fail; preferences was set in
                                // login before the first message was sent, so it is not null here.
                                preferences.putInt("key_status",-1);
                            }
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            Logger2.error("ImLoginService", "登录异常" + throwable.toString());
                            ImLogger.log("调用ImLoginHelper登录异常:"+throwable.toString()+"        次数："+loginAttempts);
                            if(loginAttempts < 5) {
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }else{
                                loginAttempts = 0;
                                preferences.putInt("key_status",-1);
                            }
                        }

                        private void handleLoginSuccess(LoginInfo info1) {
                            ImAccountManager.getInstance().setAccount(info1.getAccount());
                            ImStatusManager.onLogin();
                            Logger2.error("ImLoginService", "登录成功" + info1.getAccount());
                            // Reset so that the next login gets a full five attempts.
                            loginAttempts=0;
                            ImLogger.log("调用ImLoginHelper登录成功");
                        }
                    });
                    break;
                }
            }
        }
    };

    public ImLoginService() {
        super("IMLoginThread");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger2.error("ImLoginService", "LoginService onStartCommand start");
        if(intent != null) {
            // Either extra may be null; login then logs it and returns without logging in.
            userName = intent.getStringExtra("UserName");
            password = intent.getStringExtra("Password");
            login(userName, password);
        }
    }

    public void login(final String userName, final String password)
    {
        this.userName = userName;
        this.password = password;
        ImLogger.log("调用ImLoginHelper");
        if(StringUtils.isEmpty(userName)||StringUtils.isEmpty(password)){
            ImLogger.log("调用ImLoginHelper：用户名密码为空");
            return;
        }
        String imAccount=ImAccountManager.getInstance().getAccount();
        // getAccount falls back to the persisted account, so an account saved by an earlier run
        // also counts as logged in unless the status is KICKOUT.
        if(!StringUtils.isEmpty(imAccount)&&imAccount.equals(userName)&&NIMClient.getStatus()!= StatusCode.KICKOUT){//已经登录了
            return;
        }
        if((NIMClient.getStatus()==StatusCode.LOGINED||NIMClient.getStatus()==StatusCode.LOGINING)&&ImAccountManager.getInstance().getAccount().equals(userName)){//正在登录中或登录成功
            ImLogger.log("调用ImLoginHelper：正在登录中或登录成功，取消调用");
            return;
        }
        // Logging out also clears the stored account, so getAccount returns empty until the new
        // login succeeds.
        logout();//如果有其他用户登录中，先退出登录
        // 设置账号
        NIMClient.getService(AuthService.class).openLocalCache(userName);//重新设置Im缓存账号
        preferences = new PreferenceHelper(ImAccountManager.getInstance().getContext(),"dk_status");
        // The first attempt waits one second, the same delay used between retries.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Same steps as LoginManager.logout; the account is cleared before the SDK logout call.
     */
    public void logout(){
        ImLogger.log("调用ImLoginHelper：调用登出");
        ImAccountManager.getInstance().logoutAccount();
        NIMClient.getService(AuthService.class).logout();
    }


}
