/*
 * Wraps the chat endpoints as static calls. Each one builds a parameter map, creates a
 * RequestBuilder for a "Chat/..." path, sets cache(false) and subscribes the callback through
 * RxHelper. getLocalAccountList sends no parameters. The calls are independent and have no
 * required order.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:网易云信
 */

public class ChatApi {

    /**
     * 获取客服网易ID
     * @param csId 客服ID
     */
    public static void getCsAccid(int csId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CSID", csId);

        RequestBuilder builder = RequestBuilder.create("Chat/GetCSAccid", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }


    /***
     * 屏蔽
     * @param blockedAccId 对应AccId
     */
    public static void setUserBlocked(String blockedAccId, boolean isBlacked, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("BlockNeteaseId", blockedAccId);
        // Both values of isBlacked go to the same endpoint; the flag travels as a boolean under
        // "IsBlack", next to the target id under "BlockNeteaseId".
        params.put("IsBlack", isBlacked);

        RequestBuilder builder = RequestBuilder.create("Chat/BlockedUser", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }

    /**
     * 获取本地会话列表
     */
    public static void getLocalAccountList(ApiCallback callback) {
        // This endpoint takes no parameters, so null is passed where the other methods pass a map.
        RequestBuilder builder = RequestBuilder.create("Chat/GetLocalAccountList", null);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }

    /***
     * 获取本地消息列表
     */
    public static void getLocalMessageList(int messageType, int start, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("MessageType", messageType);
        // messageType and start are sent as given, with no range or null handling since both are
        // primitives.
        params.put("Start", start);

        RequestBuilder builder = RequestBuilder.create("Chat/GetLocalMessageList", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }
}
