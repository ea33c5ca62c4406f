// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi). WeChat itself is this stand-in: sendReq takes the
// request and answers it as WeChat does, by starting the app's <package>.wxapi.WXEntryActivity with the answer
// (a share is taken as sent; a sign-in answers a token derived from the app id, the app and the state).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        /**
         * registerApp only stores the id and checks it is not null in this stub, whereas the
         * WeChat SDK also registers the app with the installed WeChat app.
         */
        @Override
        public boolean registerApp(String id) {
            appId = id;
            return id != null;
        }

        /**
         * isWXAppInstalled always returns true in this stub, unlike the WeChat SDK, which reports
         * whether WeChat is installed on the device.
         */
        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Bundle answer = new Bundle();
            answer.putInt("_wxapi_command_type", req.getType());
            answer.putInt("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
            answer.putString("_wxapi_baseresp_transaction", req.transaction);
            if (req instanceof SendAuth.Req) {
                String state = ((SendAuth.Req) req).state;
                answer.putString("_wxapi_sendauth_resp_token", UUID.nameUUIDFromBytes(
                        (appId + "/" + context.getPackageName() + "/" + state).getBytes()).toString().replace("-", ""));
                answer.putString("_wxapi_sendauth_resp_state", state);
                answer.putInt("_wxapi_sendauth_resp_expireDate", 7200);
            }
            Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXEntryActivity"));
            intent.putExtras(answer);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
                return false;
            }
            Bundle b = intent.getExtras();
            BaseResp resp;
            switch (b.getInt("_wxapi_command_type")) {
                case SendAuth.TYPE:
                    resp = new SendAuth.Resp();
                    break;
                case SendMessageToWX.TYPE:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(b);
            handler.onResp(resp);
            return true;
        }
    }
}
