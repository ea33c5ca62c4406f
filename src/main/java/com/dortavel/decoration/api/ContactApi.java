/*
 * Wraps the contact endpoints. getContactList lets the caller choose caching through isCache,
 * while deleteContact builds the request without setting cache. Both subscribe the callback
 * through RxHelper.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:花间联系人
 */

public class ContactApi {

    /***
     * 联系人列表
     * @param groupId 分组ID
     */
    public static void getContactList(int groupId, boolean isCache, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("GroupId", groupId);

        RequestBuilder builder = RequestBuilder.create("Contact/GetContactList", params);

        // isCache is passed straight to cache(), so the caller decides per call.
        RxHelper.subscribe(builder.cache(isCache).build().toObservable(), callback);
    }

    /***
     * 删除联系人
     */
    public static void deleteContact(int userId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // userId is sent under the key "ContactUserId".
        params.put("ContactUserId", userId);

        RequestBuilder builder = RequestBuilder.create("Contact/DeleteContact", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }
}
