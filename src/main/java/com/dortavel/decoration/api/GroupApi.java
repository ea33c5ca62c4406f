/*
 * Each static method puts its arguments into a map keyed by the server's field names, builds a
 * request for a Group/ path with RequestBuilder, and passes the resulting observable to
 * RxHelper.subscribe with the caller's ApiCallback. The class keeps no state, and no method calls
 * another, so calls can come in any order. Results reach the caller only through the callback.
 * Keys are plain string literals repeated in each method, so a renamed server field means editing
 * every literal that uses it.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

public class GroupApi {

    /**
     * 创建小组
     */
    public static void createGroup(String groupName, String intro, int locationType, double lat, double lng, String locationName, String groupImage, int groupType, boolean isShow, ApiCallback callback) {
        // Every argument is put without a check, so a null groupName, intro, locationName or
        // groupImage is stored as a null value rather than left out, unlike modifyGroupInfo, which
        // drops null strings.
        Map<String, Object> map = new HashMap<>();
        map.put("GroupName", groupName);
        map.put("Intro", intro);
        map.put("LocationType", locationType);
        // The put order here and in the other methods does not carry into the map, since HashMap
        // keeps no insertion order.
        map.put("Lat", lat);
        map.put("Lng", lng);
        map.put("LocationName", locationName);
        map.put("GroupImage", groupImage);
        map.put("GroupType", groupType);
        map.put("IsShow", isShow);
        RxHelper.subscribe(RequestBuilder.create("Group/CreateGroup", map).asJson().send(), callback);
    }

    /**
     * 修改小组信息
     */
    public static void modifyGroupInfo(int groupId, String groupName, String groupImage, String intro,
                                       String locationName, double lng, double lat, int locationType, int groupType,
                                       boolean isShow, ApiCallback callback) {
        // GroupId is always present, whatever else is null.
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        // Only the four String fields can be left out, by passing null. The double, int and
        // boolean fields cannot be null and so are always sent: passing 0 for locationType sends
        // LocationType 0 rather than omitting it.
        if (groupName != null) {                    //允许groupName为null
            map.put("GroupName", groupName);
        }
        if (groupImage != null) {                   //允许groupImage为null
            map.put("GroupImage", groupImage);
        }
        if (intro != null) {                        //允许intro为null
            map.put("Intro", intro);
        }
        if (locationName != null) {                 //允许locationName为null
            map.put("LocationName", locationName);
        }
        map.put("Lng", lng);
        map.put("Lat", lat);
        map.put("LocationType", locationType);
        map.put("GroupType", groupType);
        map.put("IsShow", isShow);
        RxHelper.subscribe(RequestBuilder.create("Group/ModifyGroupInfo", map).asJson().send(), callback);
    }

    /**
     * 解散小组
     */
    public static void dismissGroup(int groupId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        RxHelper.subscribe(RequestBuilder.create("Group/DismissGroup", map).asJson().send(), callback);
    }

    /**
     * 获取小组列表
     * <p>
     *
     * @param keyword     关键字
     * @param communityId 小区id
     * @param sort        排序类型
     * @param start       起始ID
     * @param groupType   小组类型
     */
    public static void getGroupList(String keyword, Integer start, Integer sort, Integer groupType, Integer communityId, ApiCallback callback) {
        // Arguments arrive in the order keyword, start, sort, groupType, communityId, which
        // differs from the @param list above, so callers must follow the signature. A null
        // argument leaves its key out: all nulls send an empty map, while ("abc", 20, null, null,
        // null) sends only Keyword and Start.
        Map<String, Object> map = new HashMap<>();
        if (keyword != null) {
            map.put("Keyword", keyword);
        }
        if (start != null) {
            map.put("Start", start);
        }
        if (sort != null) {
            map.put("Sort", sort);
        }
        if (groupType != null) {
            map.put("GroupType", groupType);
        }
        if (communityId != null) {
            map.put("CommunityId", communityId);
        }
        RxHelper.subscribe(RequestBuilder.create("Group/GetGroupList", map).asJson().send(), callback);
    }

    /**
     * 设置附近是否可查看小组
     */
    public static void setShowInVicinity(int groupId, boolean isShow, ApiCallback callback) {
        // Both fields are always sent, with IsShow as a boolean value.
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("IsShow", isShow);
        RxHelper.subscribe(RequestBuilder.create("Group/SetShowInVicinity", map).asJson().send(), callback);
    }

    /**
     * 获取我加入的小组列表
     */
    public static void getMyGroupList(ApiCallback callback) {
        // Passes null as the field map where getGroupTypeList and getUserCreateGroupInfo pass an
        // empty HashMap, so any change in how RequestBuilder handles a null map affects this call
        // only.
        RxHelper.subscribe(RequestBuilder.create("Group/GetMyGroupList", null).asJson().send(), callback);
    }

    /**
     * 获取小组信息
     */
    public static void getGroupInfo(int groupId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        RxHelper.subscribe(RequestBuilder.create("Group/GetGroupInfo", map).asJson().send(), callback);
    }

    /**
     * 发表公告
     */
    public static void publishAnnouncement(int groupId, String content, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("Content", content);
        RxHelper.subscribe(RequestBuilder.create("Group/PublishAnnouncement", map).asJson().send(), callback);
    }

    /**
     * 获取公告列表
     */
    public static void getAnnouncement(int groupId, int start, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("Start", start);
        RxHelper.subscribe(RequestBuilder.create("Group/GetAnnouncement", map).asJson().send(), callback);
    }

    /**
     * 删除公告
     */
    public static void deleteAnnouncement(int announcementId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("AnnouncementId", announcementId);
        RxHelper.subscribe(RequestBuilder.create("Group/DeleteAnnouncement", map).asJson().send(), callback);
    }

    /**
     * 获取小组类型列表
     */
    public static void getGroupTypeList(ApiCallback callback) {
        RxHelper.subscribe(RequestBuilder.create("Group/GetGroupTypeList", new HashMap<>()).asJson().send(), callback);
    }

    /**
     * 上传小组图片
     *
     * @param encodeData base64数据
     */
    public static void uploadGroupImage(String encodeData, ApiCallback callback) {
        // EncodeData carries the caller's base64 text unchanged. The chain ends in sendAsString
        // rather than send, the same form GroupDynamicApi uses for its image upload.
        Map<String, Object> map = new HashMap<>();
        map.put("EncodeData", encodeData);
        RxHelper.subscribe(RequestBuilder.create("Group/UploadGroupImage", map).asJson().sendAsString(), callback);
    }

    /**
     * 设置消息提醒状态
     */
    public static void setMessageSet(int groupId, int setStatus, ApiCallback callback) {
        // The setStatus argument goes out under the key MessageSet, so the server field name
        // differs from the parameter name.
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("MessageSet", setStatus);
        RxHelper.subscribe(RequestBuilder.create("Group/SetMessageSet", map).asJson().send(), callback);
    }

    /**
     * 获取小组内容最大Id
     */
    public static void getGroupContentMaxId(int groupId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        RxHelper.subscribe(RequestBuilder.create("Group/GetGroupContentMaxId", map).asJson().send(), callback);
    }

    /**
     * 操作管理员
     *
     * @param groupId        小组Id
     * @param operateType    操作方式
     * @param operateUserIds 操作的用户Id
     * @param callback       回调
     */
    public static void operateManager(int groupId, int operateType, String operateUserIds, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        // OperateUserIds is passed as the caller's string as is, with no joining or checking here,
        // so the caller decides its format.
        map.put("OperateUserIds", operateUserIds);
        map.put("OperateType", operateType);
        RxHelper.subscribe(RequestBuilder.create("Group/OperateManager", map).asJson().send(), callback);
    }

    /**
     * 转让群主
     *
     * @param groupId        小组Id
     * @param newOwnerUserId 接手人
     */
    public static void changeOwner(int groupId, int newOwnerUserId, int newOwnerUserType, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        // The id and user type are both always sent as ints.
        map.put("NewOwnerUserId", newOwnerUserId);
        map.put("NewOwnerUserType", newOwnerUserType);
        RxHelper.subscribe(RequestBuilder.create("Group/ChangeOwner", map).asJson().send(), callback);
    }

    /**
     * 获取用户的小组列表
     *
     * @param userId 用户Id
     */
    public static void getUserGroupList(int userId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", userId);
        RxHelper.subscribe(RequestBuilder.create("Group/GetUserGroupList", map).asJson().send(), callback);
    }

    /**
     * 获取当前用户创建小组信息
     */
    public static void getUserCreateGroupInfo(ApiCallback callback) {
        RxHelper.subscribe(RequestBuilder.create("Group/GetUserCreateGroupInfo", new HashMap<>()).asJson().send(), callback);
    }
}
