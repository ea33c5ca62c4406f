// Stand-in for the old Weibo SDK (com.sina.weibo.sdk).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
