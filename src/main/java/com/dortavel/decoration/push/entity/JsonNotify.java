/*
 * Parses a pushed JSON payload into a plain holder with message, title, integer type and data
 * string; JsonToMsg is the only entry point and returns null instead of throwing when the text
 * cannot be read.
 */
package com.dortavel.decoration.push.entity;

import org.json.JSONObject;

/**
 * 客户端推送的信息内容Json
 */
public class JsonNotify {
    /**
     * Type codes that a parsed Type value can be compared against.
     */
    public static final int TYPE_URL = 2000;
    public static final int TYPE_WAWO_KNOW_U = 2001;
    public static final int TYPE_WAWO_ACTIVITY = 2002;
    public static final int TYPE_WAWO_TUAN = 2003;

    public String Message;//消息内容
    public String Title;//消息标题
    public int Type;
    public String Data;

    /** 解析失败时返回 null */
    public static JsonNotify JsonToMsg(String msg) {
        JsonNotify item = new JsonNotify();
        try {
            JSONObject obj = new JSONObject(msg);
            item.Message = obj.getString("Message");
            item.Title = obj.getString("Title");
            item.Type = obj.getInt("Type");
            item.Data = obj.getString("Data");
        } catch (Exception e) {
            e.printStackTrace();
            // A missing key, a non-numeric Type or malformed text throws here, so the partly
            // filled object is discarded and callers must check for null.
            item = null;
        }
        return item;
    }
}
