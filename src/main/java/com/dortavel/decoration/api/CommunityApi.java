/*
 * Wraps the community endpoints as static calls. Each one builds a parameter map, creates a
 * "Community/..." request and subscribes the callback through RxHelper. Most calls leave caching
 * unset; getCommunityList sets cache(true), and searchCommunity and getTagSubjectList set
 * cache(false). getCommunitySubjectList and getTagSubjectList hit the same endpoint with different
 * keys. searchCommunity and getTagSubjectList take the callback as their first argument.
 */
package com.dortavel.decoration.api;

import com.dortavel.common.util.text.TextJoiner;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:屋社接口
 */

public class CommunityApi {

    /**
     * 推荐首页
     */
    public static void getRecommendHome(int categoryStart, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CategoryStart", categoryStart);

        RequestBuilder builder = RequestBuilder.create("Community/GetRecommendHome", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 屋社首页
     */
    public static void getCommunityHome(ApiCallback callback) {
        // This endpoint takes no parameters, so null is passed instead of a map.
        RequestBuilder builder = RequestBuilder.create("Community/GetCommunityHome", null);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 关注屋社
     * @param type 关注类型
     */
    public static void collectCommunity(List<Integer> ids, int type, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The ids are joined with commas into one string, so [3, 7, 12] is sent as "3,7,12".
        params.put("CommunityId", TextJoiner.on(',').join(ids));
        params.put("CollectType", type);

        RequestBuilder builder = RequestBuilder.create("Community/CollectCommunity", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 获取屋社更新数量
     */
    public static void getCommunityUpdateCount(ApiCallback callback) {
        RequestBuilder builder = RequestBuilder.create("Community/GetCommunityUpdateCount", null);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 根据ID获取屋社信息
     * @param communityId 屋社Id
     */
    public static void getCommunityInfo(int communityId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CommunityId", communityId);

        RequestBuilder builder = RequestBuilder.create("Community/GetCommunityInfo", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /**
     * 屋社置顶
     * @param categoryId 屋社Id
     */
    public static void setCommunityTop(int categoryId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // categoryId is sent under the key "CommunityId".
        params.put("CommunityId", categoryId);

        RequestBuilder builder = RequestBuilder.create("Community/SetCommunityTop", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /**
     * 获取指定屋社贴子列表及多分类多标签筛选
     * @param communityId 屋社id
     * @param sort 排序类型
     * @param tagid 标签id
     */
    public static void getCommunitySubjectList(int communityId, int sort, int tagid, int start, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CommunityId", communityId);
        params.put("SortType", sort);
        // All four values are primitives, so every key is always sent.
        params.put("TagId", tagid);
        params.put("Start", start);

        RequestBuilder builder = RequestBuilder.create("Community/GetCommunitySubjectList", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 获取屋社聊天信息
     * @param communityId 屋社Id
     */
    public static void getCommunityChatInfo(int communityId, int start, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CommunityId", communityId);
        params.put("Start", start);

        RequestBuilder builder = RequestBuilder.create("Community/GetCommunityChatInfo", params);
        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /**
     * 获取首页屋社列表
     */
    public static void getCommunityList(ApiCallback callback) {
        RequestBuilder builder = RequestBuilder.create("Community/GetCommunityList", null);

        // This is the only call in this class that sets cache(true).
        RxHelper.subscribe(builder.cache(true).build().toObservable(), callback);
    }

    /**
     * 获取屋社用户
     * @param communityId 屋社id
     */
    public static void getUserTabList(int communityId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CommunityId", communityId);

        RequestBuilder builder = RequestBuilder.create("Community/GetUserTabList", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 按标签获取对应屋社大牛
     * @param start 开始页数
     * @param start2 开始标签组
     * @param tabtype 标签类型
     * @param communityId 屋社Id
     */
    public static void getCommunityUserPage(int start, int start2, int tabtype, int communityId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Start is the product of the two arguments: start 2 and start2 10 send 20. The int
        // multiplication is unchecked and wraps on overflow.
        params.put("Start", start*start2);
        params.put("TabType", tabtype);
        params.put("CommunityId", communityId);

        RequestBuilder builder = RequestBuilder.create("Community/GetCommunityUserPage", params);

        RxHelper.subscribe(builder.build().toObservable(), callback);
    }

    /***
     * 搜索屋社
     * @param keyWord 关键字
     * @param page 页数
     */
    public static void searchCommunity(ApiCallback callback, String keyWord, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("Start", page);
        // keyWord is sent as given, including null or empty.
        params.put("Keyword", keyWord);

        RequestBuilder builder = RequestBuilder.create("Community/SearchCommunity", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }

    /***
     * 根据标签获取相应帖子
     * @param tabId 标签ID
     * @param tabType 标签类型
     * @param start 页数
     * @param sort 排序类型
     */
    public static void getTagSubjectList(ApiCallback callback, int tabId, int tabType, int start, int sort) {
        Map<String, Object> params = new HashMap<>();
        // CommunityId is fixed at 0 here, and TagType is added, unlike getCommunitySubjectList
        // which takes the community id from the caller.
        params.put("CommunityId", 0);
        params.put("TagId", tabId);
        params.put("TagType", tabType);
        params.put("Start", start);
        params.put("SortType", sort);

        RequestBuilder builder = RequestBuilder.create("Community/GetCommunitySubjectList", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }
}
