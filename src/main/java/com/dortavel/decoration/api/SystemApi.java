/*
 * Builds system-level requests under the "System/" path, each sent as GET and handed to
 * RxHelper.subscribe with the caller's callback. Parameters go into a map keyed by the server's
 * names. Calls without parameters pass null, except the third-party login list, which passes an
 * empty map.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 系统API
 */
public final class SystemApi {

    /**
     * 获取Token
     */
    public static void getToken(ApiCallback callback) {
        RxHelper.subscribe(RequestBuilder.create("System/GetToken", null).build().get(), callback);
    }

    /**
     * 获取Token
     */
    public static void getTokenUncached(ApiCallback callback) {
        // The request is the same as in getToken; the only difference is the extra false flag
        // passed to RxHelper.subscribe.
        RxHelper.subscribe(RequestBuilder.create("System/GetToken", null).build().get(), callback, false);
    }

    /**
     * 发送验证码
     *
     * @param phone 电话
     * @param type  操作类型
     */
    public static void sendValidCode(String phone, int type, ApiCallback callback) {
        // OperateType is passed through as given. sendVoiceValidCode builds the same two keys and
        // differs only in its endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("Phone", phone);                   //电话
        map.put("OperateType", type);              //操作类型
        RxHelper.subscribe(RequestBuilder.create("System/SendValidCode", map).build().get(), callback);
    }

    /**
     * 验证code
     *
     * @param phone 电话号码
     * @param code  验证码
     */
    public static void checkValidCode(String phone, String code, ApiCallback callback) {
        // The phone and code are both sent as strings. Whether the code matched reaches the caller
        // only through the callback.
        Map<String, Object> map = new HashMap<>();
        map.put("Phone", phone);
        map.put("Code", code);
        RxHelper.subscribe(RequestBuilder.create("System/CheckValidCode", map).build().get(), callback);
    }

    /**
     * 获取三方登录
     */
    public static void getOAuthServers(ApiCallback callback) {
        // Uses an empty HashMap instead of null for "no parameters" and turns the dialog on.
        RxHelper.subscribe(RequestBuilder.create("System/GetOAuthServers", new HashMap()).showDialog(true).build().get(), callback);
    }

    /**
     * 语音验证码
     *
     * @param phone 手机号
     * @param type operateType
     * @param callback 回调函数
     */
    public static void sendVoiceValidCode(String phone, int type, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Phone", phone);                   //电话
        map.put("OperateType", type);              //操作类型
        RxHelper.subscribe(RequestBuilder.create("System/SendVoiceValidCode", map).build().get(), callback);
    }

    /**
     * 获取分包信息
     *
     * @param bugId bugId
     * @param packVersion 安装包版本
     * @param callback 回调函数
     */
    public static void getPackInfo(String bugId, String packVersion, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("BugId", bugId);
        map.put("PackVersion", packVersion);
        RxHelper.subscribe(RequestBuilder.create("System/GetPackInfo", map).build().get(), callback);
    }

    /**
     * 错误日志上报
     *
     * @param system 操作系统
     * @param feedbackContent 错误内容
     * @param manufacturer 制造商
     * @param callback 回调函数
     */
    public static void logError(String system, String feedbackContent, String manufacturer, ApiCallback callback) {
        // The error report, including the full content text, goes out as a GET request like the
        // other calls here.
        Map<String, Object> map = new HashMap<>();
        map.put("System", system);
        map.put("FeedbackContent", feedbackContent);
        map.put("Manufacturer", manufacturer);
        RxHelper.subscribe(RequestBuilder.create("System/ErrorLog", map).build().get(), callback);
    }
    public static void getUpdate(ApiCallback callback) {
        RxHelper.subscribe(RequestBuilder.create("System/GetUpdate", null).build().get(), callback);
    }
    /**
     * Sends the given platform number and push token together; both go out as GET parameters.
     */
    public static void updatePushToken(int pushPlatform, String pushToken, ApiCallback callback) {
        HashMap<String,Object> map=new HashMap<>();
        map.put("PushPlatform", pushPlatform);
        map.put("PushToken", pushToken);
        RxHelper.subscribe(RequestBuilder.create("System/UpdatePushToken",map).build().get(), callback);
    }
}
