// Stand-in for the old Weibo SDK (com.sina.weibo.sdk).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** 0 ok, 1 cancelled, 2 failed */
    public int errCode;
    public String errMsg;
    public String transaction;
}
