/*
 * Wraps the group-activity endpoints: detail, delete, publish, cover and detail image upload,
 * listing, enrollment and its cancellation, and the enrollee list. Each call builds a parameter
 * map, creates a "GroupActivity/..." request without setting cache, and subscribes the callback
 * through RxHelper. Nullable arguments (apply dates, userId, phoneNumber) are added only when
 * non-null; all other arguments are always sent. The two image uploads differ only in their
 * endpoint.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:群聊活动接口
 */

public class GroupActivityApi {

    /***
     * 获取群聊活动详情
     */
    public static void getGroupActivityDetail(int activityId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ActivityId", activityId);

        RequestBuilder builder = RequestBuilder.create("GroupActivity/GetGroupActivityDetail", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 删除群聊活动
     */
    public static void deleteGroupActivity(int activityId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ActivityId", activityId);

        RequestBuilder builder = RequestBuilder.create("GroupActivity/DeleteGroupActivity", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 发布群聊活动
     */
    public static void publishGroupActivity(int groupId, int activityId, String image, boolean isNeedPhone, String beginTime, String endTime,
                                            String address, String detail, String detailImages, String title, String applyBeginDate, String applyEndDate, int limitCount, ApiCallback callback) {
        // Every String argument except the apply dates is sent as given, including null.
        Map<String, Object> params = new HashMap<>();
        params.put("GroupId", groupId);
        params.put("ActivityId", activityId);
        params.put("Image", image);
        params.put("IsNeedPhone", isNeedPhone);
        params.put("BeginTime", beginTime);
        params.put("EndTime", endTime);
        params.put("Address", address);
        params.put("Detail", detail);
        params.put("DetailImages", detailImages);
        params.put("Title", title);
        // A null apply date leaves its key out rather than sending a null value; the same holds
        // for ApplyEndDate below.
        if(applyBeginDate!=null)
        params.put("ApplyBeginDate", applyBeginDate);
        if(applyEndDate!=null)
        params.put("ApplyEndDate", applyEndDate);
        // limitCount is a primitive, so it is always sent.
        params.put("LimitCount", limitCount);

        RequestBuilder builder = RequestBuilder.create("GroupActivity/PublishGroupActivity", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 上传封面图片
     */
    public static void uploadActivityImage(String image, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The image string is sent as-is under "EncodeData" with no encoding here, so the caller
        // must supply it ready to send.
        params.put("EncodeData", image);

        RequestBuilder builder = RequestBuilder.create("GroupActivity/UploadActivityImage", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 上传详情图片
     */
    public static void uploadActivityDetailImage(String image, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // This uses the same "EncodeData" key as the cover upload; only the endpoint differs.
        params.put("EncodeData", image);

        RequestBuilder builder = RequestBuilder.create("GroupActivity/UploadActivityDetailImage", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /**
     * 获取群聊活动列表
     */
    public static void getGroupActivityList(int groupId, Integer userId, int start, int teamId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupId", groupId);
        // userId is omitted when null, while teamId below is always sent.
        if(userId!=null)
        params.put("UserId", userId);
        params.put("Start", start);
        params.put("TeamId", teamId);

        RequestBuilder builder = RequestBuilder.create("GroupActivity/GetGroupActivityList", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 参与活动
     */
    public static void enrollGroupActivity(int activityId, int joinCount, String phoneNumber, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ActivityId", activityId);
        params.put("JoinCount", joinCount);
        // Only null omits the phone number; an empty string is still sent.
        if(phoneNumber!=null)
        params.put("PhoneNumber", phoneNumber);

        RequestBuilder builder = RequestBuilder.create("GroupActivity/EnrollGroupActivity", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 取消参加活动
     */
    public static void cancelEnrollGroupActivity(int activityId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ActivityId", activityId);

        RequestBuilder builder = RequestBuilder.create("GroupActivity/CancelEnrollGroupActivity", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /**
     * 获取活动报名列表
     */
    public static void getEnrollUserList(int activityId, int start, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ActivityId", activityId);
        // start is sent unchanged under "Start".
        params.put("Start", start);

        RequestBuilder builder = RequestBuilder.create("GroupActivity/GetEnrollUserList", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }
}
