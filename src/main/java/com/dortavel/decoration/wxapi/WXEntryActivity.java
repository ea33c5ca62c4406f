/*
 * Receives WeChat SDK callbacks: the activity hands its launching intent and any new intent to the
 * IWXAPI, which calls back onReq or onResp. Share responses show a result toast and close the
 * screen. Sign-in responses go to SocialAuth first. If SocialAuth does not take one and access was
 * granted, the OAuth login screen opens with the token.
 */
package com.dortavel.decoration.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.utils.socialize.SocialAuth;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
        IWXAPIEventHandler {

    private IWXAPI api;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent() in step with the callback being handled when the
        // activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq req) {
        Log.e("onReq", "onReq:" + req);
    }
    @Override
    public void onResp(BaseResp resp) {
        Log.e("onResp", "onResp:" + resp);
        String result = "";
        // Picks the toast text from the error code; on ERR_OK it stays empty unless the response
        // is a share.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "分享取消";
                // A cancelled request closes the screen whatever its response type.
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendMessageToWX.Resp) {
                    result = "分享成功";
                }
                if (resp instanceof SendAuth.Resp) {
                    // Kept in the field for the login screen opened below.
                    token = ((SendAuth.Resp) resp).token;
                    int expireDate = ((SendAuth.Resp) resp).expireDate;
                }
                break;
            default:
                result = "发送返回";
                break;
        }
        // Only share and sign-in responses are acted on here; any other type leaves the activity
        // open unless it was cancelled.
        if (resp instanceof SendMessageToWX.Resp) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            this.finish();
        } else if (resp instanceof SendAuth.Resp) {
            // The current sign-in (SocialAuth) hears every outcome; the old screens only a granted
            // token.
            if (!SocialAuth.onWechatAnswer(resp.errCode, ((SendAuth.Resp) resp).token)
                    && resp.errCode == BaseResp.ErrCode.ERR_OK) {
                UIHelper.showOAuthsLoginActivity(WXEntryActivity.this, token);
            }
            this.finish();
        }

    }
}
