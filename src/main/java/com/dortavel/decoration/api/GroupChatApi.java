/*
 * Sends an @-mention for a group by posting the group id and the caller's atUserIds string to
 * GroupChat/AtUser, with the result going to the callback.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

public class GroupChatApi {

    /**
     * 发送@消息
     */
    public static void atUser(int groupId, String atUserIds, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("AtUserIds", atUserIds);
        RxHelper.subscribe(RequestBuilder.create("GroupChat/AtUser", map).asJson().send(), callback);
    }
}
