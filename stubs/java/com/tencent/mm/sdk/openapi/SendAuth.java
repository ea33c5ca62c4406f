// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): sign-in. The answer's token is derived from the
// app id, the app and the request's state.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendAuth {
    static final int TYPE = 1;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String token;
        public String state;
        public int expireDate;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        void fromBundle(Bundle b) {
            super.fromBundle(b);
            token = b.getString("_wxapi_sendauth_resp_token");
            state = b.getString("_wxapi_sendauth_resp_state");
            expireDate = b.getInt("_wxapi_sendauth_resp_expireDate");
        }
    }
}
