package com.dortavel.decoration.circle.entity;

import com.a.a.g;

/**
 * 业问扩展信息
 *
 */
public class YeWenPostExInfo {
    public int InviteUserId;
    /**
     * Only InviteUserName has a non-null default.
     */
    public String InviteUserName = "";
    public double Lat;
    public double Lng;

    /**
     * Each call builds a new g, and nothing is shared between calls.
     */
    public static YeWenPostExInfo createFromJsonString(String jsonString) {
        g gson = new g();
        return gson.a(jsonString, YeWenPostExInfo.class);
    }

    public static String saveToJsonString(YeWenPostExInfo info) {
        g gson = new g();
        return gson.a(info);
    }
}
