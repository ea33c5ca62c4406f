/*
 * Calls the photo gallery endpoints for the list, collecting and the tag list. getPhotoList takes
 * the login flag from its caller, while the other two fix it.
 */
package com.dortavel.decoration.api;

import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.text.Joiner;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.lifecycle.LifecycleEvent;
import com.dortavel.decoration.lifecycle.LifecycleProvider;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图库接口
 */

public class PhotoApi {

    /**
     * 获取图库列表
     *
     * @param start   起始页
     * @param tagIds  标签数组
     * @param isLogin 是否需要登录
     */
    public static void getPhotoList(Integer start, List<Integer> tagIds, boolean isLogin, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        if (start != null) {
            map.put("Start", start);
        }
        // TagIds is added only when CollectionUtils.isEmpty reports the list as not empty, and is
        // then sent as one string joined with a comma, so [1, 4] becomes "1,4".
        if (!CollectionUtils.isEmpty(tagIds)){
            map.put("TagIds", Joiner.on(",").skipNulls().join(tagIds));
        }
        RxHelper.subscribe(RequestBuilder.create("Photo/GetList", map).setLogin(isLogin).asJson().send(), callback);
    }

    /**
     * 收藏图片
     *
     * @param photoId  图片Id
     * @param isCancel 是否取消收藏
     */
    public static void collectPhoto(Integer photoId, Boolean isCancel, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        if (photoId != null) {
            map.put("PhotoId", photoId);
        }
        if (isCancel != null) {
            map.put("IsCancel", isCancel);
        }
        // Login is fixed to false whatever the caller wants. Both keys are optional, so a call
        // with two nulls sends an empty map.
        RxHelper.subscribe(RequestBuilder.create("Photo/Collect", map).setLogin(false).asJson().send(), callback);
    }

    /**
     * 获取图库标签列表
     */
    public static void getPhotoTagList(LifecycleProvider<LifecycleEvent> lifecycleProvider, LifecycleEvent lifecycleEvent, ApiCallback callback) {
        // Passes null as the map and sets login to true, and ties the subscription to the given
        // lifecycle event, as inviteUser does.
        RxHelper.subscribeUntilEvent(RequestBuilder.create("Photo/TagList", null).setLogin(true).asJson().send(), lifecycleProvider, lifecycleEvent, callback);
    }
}
