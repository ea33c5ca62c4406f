/*
 * Sends search requests under the "Search/" path through RxHelper.subscribe. The hot-data call has
 * no parameters and shows a dialog, while subject search sends Keyword and Start with the dialog
 * turned off.
 */
package com.dortavel.decoration.api;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.Map;

public class SearchApi {

    /**
     * 热门搜索数据
     */
    public static void getSearchHotDataList(ApiCallback callback){
        RxHelper.subscribe(RequestBuilder.create("Search/GetSearchHotDataList", null).showDialog(true).build().get(), callback);
    }

    /**
     * 主题搜索
     */
    public static void searchSubject(ApiCallback callback, String keyword, int start) {
        Map<String, Object> map = new HashMap<>();
        map.put("Start", start);
        map.put("Keyword", keyword);
        RxHelper.subscribe(RequestBuilder.create("Search/SearchSubject", map).showDialog(false).build().get(), callback);
    }

}
