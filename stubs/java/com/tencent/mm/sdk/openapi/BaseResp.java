// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): a WeChat answer.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    /**
     * Package-private in this stub, so only classes in this package can fill an answer from a
     * Bundle; the WeChat SDK makes fromBundle public.
     */
    void fromBundle(Bundle b) {
        errCode = b.getInt("_wxapi_baseresp_errcode");
        errStr = b.getString("_wxapi_baseresp_errstr");
        transaction = b.getString("_wxapi_baseresp_transaction");
    }
}
