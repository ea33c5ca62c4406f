/*
 * Runs third-party sign-in with QQ, WeChat or Weibo and reports each attempt to an AuthListener as
 * success with an AuthResult, an error or a cancel. authorize chooses the platform by its
 * constant. QQ and Weibo answer through their SDK callbacks. WeChat answers later through
 * onWechatAnswer, which relies on the listener kept in the static wechatListener field. The app
 * ids and Weibo settings are package-visible, so SocializeShare uses the same values.
 */
package com.dortavel.decoration.utils.socialize;

import android.app.Activity;
import android.os.Bundle;

import com.dortavel.decoration.utils.socialize.auth.AuthListener;
import com.dortavel.decoration.utils.socialize.auth.AuthResult;
import com.dortavel.decoration.utils.socialize.auth.platform.NicknamePlatformInfo;
import com.dortavel.decoration.utils.socialize.auth.platform.PlatformInfo;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Signs the user in with a third-party account through the platform's SDK.
 */
public final class SocialAuth {
    /**
     * These numbers match the platform numbers SocializeShare takes for QQ, WeChat chats and
     * Weibo.
     */
    public static final int QQ = 1;
    public static final int WECHAT = 3;
    public static final int WEIBO = 5;

    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write";

    /** The sign-in waiting for WeChat's answer, which wxapi.WXEntryActivity hands over. */
    private static AuthListener wechatListener;

    public static void authorize(Activity activity, int platform, AuthListener listener) {
        switch (platform) {
            case QQ:
                authorizeQQ(activity, listener);
                break;
            case WECHAT:
                authorizeWechat(activity, listener);
                break;
            case WEIBO:
                authorizeWeibo(activity, listener);
                break;
            default:
                // Any other number fails at once through onError, without calling any SDK.
                listener.onError(new IllegalArgumentException("未知的第三方授权平台"));
        }
    }

    /** QQ gives the open id and token, then the nickname through its user info call. */
    private static void authorizeQQ(final Activity activity, final AuthListener listener) {
        final Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    // A response that is not a JSONObject, or that lacks openid or access_token,
                    // throws here and is caught below as onError.
                    JSONObject json = (JSONObject) response;
                    final String openId = json.getString("openid");
                    final String token = json.getString("access_token");
                    // The token and open id must be set on the Tencent instance before UserInfo
                    // reads its QQ token for the nickname call.
                    tencent.setAccessToken(token, json.optString("expires_in"));
                    tencent.setOpenId(openId);
                    new UserInfo(activity, tencent.getQQToken()).getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object info) {
                            String nickname = ((JSONObject) info).optString("nickname", null);
                            listener.onSuccess(new AuthResult(QQ, new NicknamePlatformInfo(openId, token, nickname)));
                        }

                        @Override
                        public void onError(UiError error) {
                            // The sign-in still succeeds when the nickname lookup fails; the
                            // nickname is then null.
                            listener.onSuccess(new AuthResult(QQ, new NicknamePlatformInfo(openId, token, null)));
                        }

                        @Override
                        public void onCancel() {
                            listener.onCancel();
                        }
                    });
                } catch (Exception e) {
                    listener.onError(e);
                }
            }

            @Override
            public void onError(UiError error) {
                listener.onError(new Exception(error.errorMessage));
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /** WeChat answers in wxapi.WXEntryActivity once the user has agreed in the WeChat app. */
    private static void authorizeWechat(Activity activity, AuthListener listener) {
        // A missing WeChat app is checked first and reported as an error, so no request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            listener.onError(new Exception("请先安装微信客户端"));
            return;
        }
        api.registerApp(WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // The listener is kept only when WeChat accepted the request. A new sign-in replaces a
        // listener that is still waiting, and the replaced listener gets no answer from here.
        if (api.sendReq(req)) {
            wechatListener = listener;
        } else {
            listener.onError(new Exception("微信授权失败"));
        }
    }

    /**
     * WeChat's answer to a sign-in (errCode, and the code that names the account) goes to the sign-in
     * that asked here; false when none waits (a request of the old screens).
     */
    public static boolean onWechatAnswer(int errCode, String code) {
        // The listener is read and cleared before any callback runs, so a second answer for the
        // same request returns false.
        AuthListener listener = wechatListener;
        if (listener == null) {
            return false;
        }
        wechatListener = null;
        // 0 is WeChat's success code and -2 means the user cancelled; any other code is an error.
        // On success the code fills both the open id and the token of the PlatformInfo.
        if (errCode == 0) {
            listener.onSuccess(new AuthResult(WECHAT, new PlatformInfo(code, code)));
        } else if (errCode == -2) {
            listener.onCancel();
        } else {
            listener.onError(new Exception("微信授权失败"));
        }
        return true;
    }

    private static void authorizeWeibo(Activity activity, final AuthListener listener) {
        AuthInfo authInfo = new AuthInfo(activity, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
        new SsoHandler(activity, authInfo).authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // A null token, or one that fails isSessionValid, is reported as an error instead
                // of a success.
                if (token != null && token.isSessionValid()) {
                    listener.onSuccess(new AuthResult(WEIBO, new PlatformInfo(token.getUid(), token.getToken())));
                } else {
                    listener.onError(new Exception("微博授权失败"));
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                listener.onError(e);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    private SocialAuth() {
    }
}
