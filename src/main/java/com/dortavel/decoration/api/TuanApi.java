/*
 * Sends the requests under the "Tuan/" path as GET calls through RxHelper.subscribe, one method
 * per endpoint. Each builds a map of only the tuan id, user id and Start values it needs. Results
 * reach the caller only through the ApiCallback.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

public class TuanApi {
    /**
     * 团列表
     */
    public static void getTuanList(int start, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Start", start);
        RxHelper.subscribe(RequestBuilder.create("Tuan/GetList", map).build().get(), callback);
    }

    /**
     * 团详情
     */
    public static void getTuanDetail(int tuanId, int userId, ApiCallback callback) {
        // Both ids come from the caller and go into the map, as in bargain and getFriendList.
        Map<String, Object> map = new HashMap<>();
        map.put("TuanId", tuanId);
        map.put("UserId", userId);
        RxHelper.subscribe(RequestBuilder.create("Tuan/Detail", map).build().get(), callback);
    }

    /**
     * Has the same shape as getFriendList but without a user id, so only TuanId and Start are
     * sent.
     */
    public static void getJoinList(int tuanId, int start, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("TuanId", tuanId);
        map.put("Start", start);
        RxHelper.subscribe(RequestBuilder.create("Tuan/GetJoinList", map).build().get(), callback);
    }

    public static void getFriendList(int tuanId, int userId, int start, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("TuanId", tuanId);
        map.put("UserId", userId);
        map.put("Start", start);
        RxHelper.subscribe(RequestBuilder.create("Tuan/GetFriendList", map).build().get(), callback);
    }

    /**
     * Bargain is sent as GET like the read calls, carrying only the tuan and user ids as
     * parameters.
     */
    public static void bargain(int tuanId, int userId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("TuanId", tuanId);
        map.put("UserId", userId);
        RxHelper.subscribe(RequestBuilder.create("Tuan/Bargain", map).build().get(), callback);
    }

    /**
     * 我的团列表
     *
     * @param start 请求开始位置
     * @param callback 回调函数
     */
    public static void getMyList(int start, ApiCallback callback) {
        // Start is passed as given, and no user id is sent here.
        Map<String, Object> map = new HashMap<>();
        map.put("Start", start);
        RxHelper.subscribe(RequestBuilder.create("Tuan/GetMyList", map).build().get(), callback);
    }
}
