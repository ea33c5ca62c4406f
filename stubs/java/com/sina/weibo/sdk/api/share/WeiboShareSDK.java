// Stand-in for the old Weibo SDK (com.sina.weibo.sdk). Weibo itself is this stand-in: a share is taken as sent;
// without a token the sign-in is granted first (listener); the answer comes back to the sharing activity
// as Weibo sends it (a new intent for handleWeiboResponse).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboShareSDK {
    /**
     * The context is ignored in this stub, while the Weibo SDK uses it to reach the installed
     * Weibo client.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api(appKey);
    }

    private static class Api implements IWeiboShareAPI {
        private final String appKey;

        Api(String appKey) {
            this.appKey = appKey;
        }

        /**
         * registerApp only checks that an app key was given, unlike the Weibo SDK, which registers
         * the app with the Weibo client.
         */
        @Override
        public boolean registerApp() {
            return appKey != null;
        }

        @Override
        public boolean sendRequest(final Activity activity, final SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                                   String token, final WeiboAuthListener listener) {
            if (request == null || request.multiMessage == null) {
                return false;
            }
            final boolean signIn = TextUtils.isEmpty(token);
            final String key = authInfo != null ? authInfo.getAppKey() : appKey;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (signIn && listener != null) {
                        listener.onComplete(SsoHandler.grant(key, activity.getPackageName()));
                    }
                    Intent answer = new Intent(activity, activity.getClass());
                    answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    answer.putExtra("_weibo_resp_errcode", 0);
                    answer.putExtra("_weibo_transaction", request.transaction);
                    activity.startActivity(answer);
                }
            });
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                return false;
            }
            BaseResponse r = new BaseResponse();
            r.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
            r.errMsg = intent.getStringExtra("_weibo_resp_errstr");
            r.transaction = intent.getStringExtra("_weibo_transaction");
            handler.onResponse(r);
            return true;
        }
    }
}
