/*
 * Sends group-membership requests, each as a field map built into a RequestBuilder request whose
 * result goes to the callback. inviteUser alone subscribes through subscribeUntilEvent with the
 * caller's lifecycle provider and event; the other methods use plain subscribe.
 */
package com.dortavel.decoration.api;

import com.dortavel.common.util.text.Joiner;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.lifecycle.LifecycleEvent;
import com.dortavel.decoration.lifecycle.LifecycleProvider;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupUserApi {

    /**
     * 邀请用户加入小组
     *
     * @param members 用户Id列表
     * @param reason  邀请理由
     */
    public static void inviteUser(int groupId, List<Integer> members, String reason, LifecycleProvider<LifecycleEvent> lifecycleProvider, LifecycleEvent lifecycleEvent, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        // The Integer list goes out as one string joined by Joiner with a comma, so [3, 5] becomes
        // "3,5". kickUser, by contrast, takes that string already built by the caller.
        map.put("Members", Joiner.on(',').skipNulls().join(members));
        // A null reason omits the Reason key, while an empty string is still sent.
        if (reason != null)
            map.put("Reason", reason);
        RxHelper.subscribeUntilEvent(RequestBuilder.create("GroupUser/InviteUser", map).asJson().send(), lifecycleProvider, lifecycleEvent, callback);
    }

    /**
     * 加入小组
     *
     * @param groupId 小组Id
     * @param reason  加入原因
     * @param applyId 申请Id
     */
    public static void joinGroup(int groupId, String reason, Integer applyId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // GroupId is always sent, and Reason and ApplyId only when non-null, so joinGroup(12,
        // null, 40, cb) sends GroupId 12 and ApplyId 40.
        map.put("GroupId", groupId);
        if (reason != null) {
            map.put("Reason", reason);
        }
        if (applyId != null) {
            map.put("ApplyId", applyId);
        }
        RxHelper.subscribe(RequestBuilder.create("GroupUser/JoinGroup", map).asJson().send(), callback);
    }

    /**
     * 踢出用户
     *
     * @param members 要踢出的成员
     */
    public static void kickUser(int groupId, String members, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("Members", members);
        RxHelper.subscribe(RequestBuilder.create("GroupUser/KickUser", map).asJson().send(), callback);
    }

    /**
     * 操作批复
     *
     * @param applyId     申请Id
     * @param operateType 批复类型
     * @param reason      理由
     */
    public static void operateApply(int applyId, int operateType, String reason, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("ApplyId", applyId);
        map.put("OperateType", operateType);
        // OperateType is always sent, while a null reason leaves the Reason key out.
        if (reason != null) {
            map.put("Reason", reason);
        }
        RxHelper.subscribe(RequestBuilder.create("GroupUser/OperateApply", map).asJson().send(), callback);
    }

    /**
     * 离开小组
     */
    public static void leaveGroup(int groupId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        RxHelper.subscribe(RequestBuilder.create("GroupUser/LeaveGroup", map).asJson().send(), callback);
    }

    /**
     * 修改群昵称
     */
    public static void updateGroupNick(int groupId, String nickName, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        // NickName is put even when null.
        map.put("NickName", nickName);
        RxHelper.subscribe(RequestBuilder.create("GroupUser/UpdateGroupNick", map).asJson().send(), callback);
    }

    /**
     * 获取小组用户列表
     */
    public static void getGroupUserList(int groupId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        RxHelper.subscribe(RequestBuilder.create("GroupUser/GetGroupUserList", map).asJson().send(), callback);
    }
}
