/*
 * Queries message status with two requests: one sends the caller's NeteaseIds string, the other an
 * empty map.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

public class MessageApi {

    /**
     *  根据网易IM Id集合 获取消息状态列表
     * @param neteaseIds 网易IM Id集合
     */
    public static void getSendMessageStatus(String neteaseIds, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("NeteaseIds", neteaseIds);
        // Both calls here set setLogin(false), which none of the Group API methods call at all.
        RxHelper.subscribe(RequestBuilder.create("Message/GetSendMessageStatus", map).setLogin(false).asJson().send(), callback);
    }

    /**
     * 获取所有的新消息提醒
     */
    public static void getNewestMessageStatus(ApiCallback callback) {
        RxHelper.subscribe(RequestBuilder.create("Message/GetNewestMessageStatus", new HashMap<>()).setLogin(false).asJson().send(), callback);
    }

}
