/*
 * Holds an invited user's id and name and a pair of coordinates, and converts them to and from
 * JSON with Gson.
 */
package com.dortavel.decoration.circle.entity;

import com.google.gson.Gson;

/**
 * 业问扩展信息
 *
 */
public class YeWenPostExInfo {
    public int InviteUserId;
    public String InviteUserName = "";
    public double Lat;
    public double Lng;

    public static YeWenPostExInfo createFromJsonString(String jsonString) {
        Gson gson = new Gson();
        // Gson returns null when jsonString is null, so callers must check the result before using
        // it.
        return gson.fromJson(jsonString, YeWenPostExInfo.class);
    }

    public static String saveToJsonString(YeWenPostExInfo info) {
        Gson gson = new Gson();
        // Serializes the public fields by name, so renaming a field changes its JSON key.
        return gson.toJson(info);
    }
}
