// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi): takes share and sign-in requests as WeChat would
// and answers them through the app's wxapi.WXEntryActivity (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
