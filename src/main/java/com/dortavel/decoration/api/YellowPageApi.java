/*
 * Builds YellowPage requests and hands them, with the caller's ApiCallback, to RxHelper. The
 * company category call always asks for caching. The list calls send a Start offset and ask for
 * caching only when that offset is 0, so only the first page of each list is requested with
 * caching.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

public class YellowPageApi {

    public static void getCompanyCategory(ApiCallback callback) {
        // Sends no parameters and always asks for caching.
        RxHelper.subscribe(RequestBuilder.create("YellowPage/GetCompanyCategory", null).cache(true).build().get(), callback);
    }

    public static void getBrandList(int start, int categoryId, ApiCallback callback) {
        // Capacity 2 for the two keys; categoryId is sent as CategoryType.
        Map<String, Object> paramAry = new HashMap<>(2);
        paramAry.put("Start", start);
        paramAry.put("CategoryType", categoryId);
        // cache(start == 0) means that start 0 requests caching, while start 20 does not.
        RxHelper.subscribe(RequestBuilder.create("YellowPage/GetBrandList", paramAry)
                .cache(start == 0).build().get(), callback);
    }

    public static void getDecorationCompanyList(int start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>(1);
        paramAry.put("Start", start);
        // Same first-page-only caching rule as getBrandList.
        RxHelper.subscribe(RequestBuilder.create("YellowPage/GetDecorationCompanyList", paramAry)
                .cache(start == 0).build().get(), callback);
    }

    public static void getDesignerList(int start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>(1);
        paramAry.put("Start", start);
        // Same first-page-only caching rule as getBrandList.
        RxHelper.subscribe(RequestBuilder.create("YellowPage/GetDesignerList", paramAry)
                .cache(start == 0).build().get(), callback);
    }

    public static void getSupervisorList(int start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>(1);
        paramAry.put("Start", start);
        // Same first-page-only caching rule as getBrandList.
        RxHelper.subscribe(RequestBuilder.create("YellowPage/GetSupervisorList", paramAry)
                .cache(start == 0).build().get(), callback);
    }

}
