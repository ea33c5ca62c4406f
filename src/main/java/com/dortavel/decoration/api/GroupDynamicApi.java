/*
 * Most methods put their fields into a map and subscribe one request to the caller's callback, as
 * the other API classes do. uploadGroupDynamicImages instead builds an RxJava chain. The chain
 * skips images that already have a server URL, compresses each remaining local file and uploads
 * the encoded data. It then parses each response into a "url|width|height" string stored back on
 * the Images record, and hands only the last upload response to the callback. One AtomicReference
 * passes the Images object from the compression step to the response step.
 */
package com.dortavel.decoration.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import android.text.TextUtils;

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.JsonUploadImage;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * 小组动态Api
 */
public class GroupDynamicApi {

    /**
     * 获取小组动态评论
     */
    public static void getGroupDynamicCommentList(int dynamicId, int start, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        map.put("Start", start);
        RxHelper.subscribe(RequestBuilder.create("GroupDynamic/GetGroupDynamicCommentList", map).asJson().send(), callback);
    }

    /**
     * 删除小组动态
     */
    public static void deleteGroupDynamic(int dynamicId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        RxHelper.subscribe(RequestBuilder.create("GroupDynamic/DeleteGroupDynamic", map).asJson().send(), callback);
    }

    /**
     * 点赞小组动态
     */
    public static void praiseGroupDynamic(int dynamicId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        RxHelper.subscribe(RequestBuilder.create("GroupDynamic/PraiseGroupDynamic", map).asJson().send(), callback);
    }

    /**
     * 取消点赞小组动态
     */
    public static void cancelPraiseGroupDynamic(int dynamicId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        RxHelper.subscribe(RequestBuilder.create("GroupDynamic/CancelPraiseGroupDynamic", map).asJson().send(), callback);
    }

    /**
     * 小组动态进行评论
     *
     * @param commentId 评论Id
     */
    public static void commentGroupDynamic(int dynamicId, String content, int commentId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        map.put("Content", content);
        // CommentId is a primitive int, so it is always sent and the method has no way to omit it.
        map.put("CommentId", commentId);
        RxHelper.subscribe(RequestBuilder.create("GroupDynamic/CommentGroupDynamic", map).asJson().send(), callback);
    }

    /**
     * 获取小组动态列表
     */
    public static void getGroupDynamicList(int groupId, int start, Integer userId, Integer teamId, Boolean onlyGroup, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // GroupId and Start are always sent, while UserId, TeamId and OnlyGroup are added only
        // when non-null: passing only userId 8 adds UserId 8 and nothing for the other two.
        map.put("GroupId", groupId);
        map.put("Start", start);
        if (userId != null) {
            map.put("UserId", userId);
        }
        if (teamId != null) {
            map.put("TeamId", teamId);
        }
        if (onlyGroup != null) {
            map.put("OnlyGroup", onlyGroup);
        }
        RxHelper.subscribe(RequestBuilder.create("GroupDynamic/GetGroupDynamicList", map).asJson().send(), callback);
    }

    /**
     * 小组内发表动态
     */
    public static void publishGroupDynamic(int groupId, String content, String imgUrl, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("GroupId", groupId);
        map.put("Content", content);
        // imgUrl is sent unchanged under the key Images, with no checking or joining here, and the
        // chain uses sendAsString.
        map.put("Images", imgUrl);
        RxHelper.subscribe(RequestBuilder.create("GroupDynamic/PublishGroupDynamic", map).asJson().sendAsString(), callback);
    }

    /**
     * 获取小组动态详情
     *
     * @param dynamicId 动态ID
     */
    public static void getGroupDynamicDetail(int dynamicId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DynamicId", dynamicId);
        RxHelper.subscribe(RequestBuilder.create("GroupDynamic/GetGroupDynamicDetail", map).asJson().send(), callback);
    }

    /**
     * 上传小组动态图片 前后缀服务器返回
     *
     * @param listFiles 图片列表
     */
    public static void uploadGroupDynamicImages(List<Images> listFiles, final ApiCallback callback) {
        // Shared by the two map steps: the compression step stores the Images it just compressed,
        // and the response step reads it back to set its server URL and save it.
        final AtomicReference<Images> currentImage = new AtomicReference<>(null);
        int size = listFiles.size();
        // The list is copied into an array so fromArray emits each Images in list order.
        RxHelper.subscribe(Observable.fromArray(listFiles.toArray(new Images[listFiles.size()]))
                        .filter(new Predicate<Images>() {
                            @Override
                            public boolean test(Images images) throws Exception {
                                // Keeps only images whose server URL is null or empty. Calling
                                // again with the same list therefore uploads only images not yet
                                // given a URL. If every image already has one, the stream is empty
                                // and takeLast(1) emits nothing.
                                return images.getServer_url() == null || images.getServer_url().length() <= 0;
                            }
                        })
                        .map(new Function<Images, String>() {
                            @Override
                            public String apply(Images images) throws Exception {
                                // The starting values equal the first branch below, so only the
                                // else branch changes them. Network types 0, 2 and 3 give quality
                                // 50 at width 700 and height 1200; any other type gives 70 at 1200
                                // and 2000.
                                int quiality = 50;
                                int heigit = 1200;
                                int width = 700;
                                int netWorkType = NetworkUtils.getNetworkType(DecorationApplicationLike.sInstance.getContext());
                                if (netWorkType == 0 || netWorkType == 2 || netWorkType == 3) {
                                    quiality = 50;
                                    width = 700;
                                    heigit = 1200;
                                } else {
                                    quiality = 70;
                                    width = 1200;
                                    heigit = 2000;
                                }
                                // Qulity is fixed at 1f while the network-dependent value goes to
                                // Format. syncTransform returns its ImageResult directly.
                                ImageResult imageResult = ImageUtil.getInstance(DecorationApplicationLike.sInstance.getContext())
                                        .Qulity(1f)
                                        .Width(width)
                                        .Height(heigit)
                                        .Format(quiality)
                                        .builder()
                                        .syncTransform(images.getLocal_path());

                                // 如果上传图片失败, 直接抛出异常
                                if (!TextUtils.isEmpty(imageResult.error)) {
                                    // An exception thrown inside map ends the whole Observable
                                    // with that error, so images later in the list are neither
                                    // compressed nor uploaded.
                                    throw new Exception("上传图片失败!");
                                } else {
                                    // Set only on success, just before the encoded data moves on
                                    // to the upload step.
                                    currentImage.set(images);
                                    return (String) imageResult.imageData;
                                }
                            }
                        })
                        .flatMap(new Function<String, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(String s) throws Exception {
                                // Each encoded image becomes its own request, and flatMap merges
                                // its String response back into the stream.
                                Map<String, Object> map = new HashMap<>();
                                map.put("EncodeData", s);
                                return RequestBuilder
                                        .create("GroupDynamic/UploadGroupDynamicImage", map)
                                        .asJson()
                                        .sendAsString();
                            }
                        })
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                // The anonymous TypeToken subclass keeps the generic arguments, so
                                // Gson builds the entity with a typed JsonUploadImage Data field.
                                JsonResponseEntity<JsonUploadImage, Object> response =
                                        new Gson().fromJson(s, new TypeToken<JsonResponseEntity<JsonUploadImage, Object>>() {
                                        }.getType());

                                // A Data with url p.jpg, width 700 and height 1200 yields
                                // "p.jpg|700|1200", which becomes the image's server URL.
                                String result = response.Data.getUrl() + "|" + response.Data.getWidth() + "|" + response.Data.getHeight();

                                currentImage.get().setServer_url(result);
                                new ImagesStore().save(currentImage.get());
                                // Returns the raw response text rather than the joined string, so
                                // the callback receives the server's reply.
                                return s;
                            }
                        })
                        .takeLast(1),
                callback,
                false);
    }
}
