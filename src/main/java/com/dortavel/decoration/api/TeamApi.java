/*
 * Sends team and group requests under the "Team/" path as GET calls through RxHelper.subscribe.
 * Each method fills a map with its team id and, for the lists, the Start value.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 团队
 */
public class TeamApi {
    /**
     * 团队列表
     */
    public static void getTeamList(int start, Integer teamId, boolean isShowDialog, ApiCallback callback) {
        // teamId may be null, and then the TeamId key is left out so only Start is sent.
        // isShowDialog is passed straight to the request builder.
        Map<String, Object> map = new HashMap<>();
        map.put("Start", start);
        if (teamId != null) {
            map.put("TeamId", teamId);
        }
        RxHelper.subscribe(RequestBuilder.create("Team/GetTeamList", map).showDialog(isShowDialog).build().get(), callback);
    }

    /**
     * 小组列表
     */
    public static void getGroupList(int teamId, int start, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("TeamId", teamId);
        map.put("Start", start);
        RxHelper.subscribe(RequestBuilder.create("Team/GetGroupList", map).build().get(), callback);
    }

    /**
     * 获取团队内容最大ID
     */
    public static void getTeamContentMaxId(int teamId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("TeamId", teamId);
        RxHelper.subscribe(RequestBuilder.create("Team/GetTeamContentMaxId", map).build().get(), callback);
    }
}
