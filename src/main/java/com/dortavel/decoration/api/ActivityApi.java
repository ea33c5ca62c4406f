/*
 * Wraps the activity endpoints as static calls. Each call builds a parameter map, passes it with
 * an "Activity/..." path to RequestBuilder.create, and subscribes the caller's callback to the
 * built observable through RxHelper. getActivityDetail and cancelUserJoins go through
 * requestActivity, which adds the "Activity/" prefix itself. The two list methods write out the
 * full path. Nothing is stored between calls.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:花间活动接口
 */

public class ActivityApi {

    /**
     * 获取活动列表
     */
    public static void getActivityList(int start, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // start is sent unchanged under "Start" with no range check, and the same holds in
        // getUserActivityList.
        params.put("Start", start);

        RequestBuilder builder = RequestBuilder.create("Activity/GetListActivity", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /**
     * 获取花间活动列表
     */
    public static void getUserActivityList(int start, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("Start", start);

        RequestBuilder builder = RequestBuilder.create("Activity/GetListUserActivity", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /**
     * 获取活动详情
     * @param activityId 活动ID
     */
    public static void getActivityDetail(int activityId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ActivityId", activityId);
        // Pass only the bare action name, because requestActivity prepends "Activity/";
        // "GetActivityDetail" becomes "Activity/GetActivityDetail".
        requestActivity("GetActivityDetail", params, callback);
    }

    /**
     * 取消参加活动
     * @param activityId 活动ID
     */
    public static void cancelUserJoins(int activityId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ActivityId", activityId);
        requestActivity("CancleUserJoins", params, callback);
    }

    /**
     * 花间活动
     */
    public static void requestActivity(String action, Map<String, Object> params, ApiCallback callback) {
        // action is concatenated with no separator handling, so a leading slash would produce a
        // doubled "//" in the path.
        RequestBuilder builder = RequestBuilder.create("Activity/" + action, params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }
}
