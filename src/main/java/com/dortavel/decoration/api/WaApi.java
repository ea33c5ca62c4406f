/*
 * Wraps the server's Wa endpoints: each method fills a parameter map and hands a RequestBuilder
 * request for "Wa/<Name>", with the caller's ApiCallback, to RxHelper. Most calls use GET; reply
 * and the image upload use POST. uploadImages is the one multi-step flow: it compresses local
 * images that have no server url, uploads each one, parses the JSON reply, writes the returned url
 * back onto the Images record and saves it through ImagesStore. Several methods share callWaApi,
 * which builds the path from a method name.
 */
package com.dortavel.decoration.api;

import com.google.gson.Gson;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.text.TextJoiner;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.JsonUploadImage;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;
import com.dortavel.decoration.lifecycle.LifecycleEvent;
import com.dortavel.decoration.lifecycle.LifecycleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * Holds only static methods and no state.
 */
public class WaApi {

    public static void getTodayDailyBreak(ApiCallback callback) {
        // Sends an empty map rather than null.
        RxHelper.subscribe(RequestBuilder.create("Wa/GetTodayDailyBreak", new HashMap<String, Object>()).build().get(), callback);
    }

    public static void getHomeList(ApiCallback callback) {
        // Asks for caching of the home list.
        RxHelper.subscribe(RequestBuilder.create("Wa/GetHomeList", new HashMap<String, Object>()).cache(true).build().get(), callback);
    }

    public static void getWaList(int start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("Start", start);
        RxHelper.subscribe(RequestBuilder.create("Wa/GetWaList", paramAry).build().get(), callback);
    }

    public static void reply(int articleId, int fatherId, String content, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("ArticleId", articleId);
        // fatherId is sent as CommentId; the request goes out with POST.
        paramAry.put("CommentId", fatherId);
        paramAry.put("Content", content);
        RxHelper.subscribe(RequestBuilder.create("Wa/Reply", paramAry).build().post(), callback);
    }

    /**
     * <p>Description compress the pictures that have no server url yet and upload them</p>
     *
     * @param paths
     * @param callback
     */
    public static void uploadImages(List<Images> paths, ApiCallback callback) {
        // Carries the Images object from the compression step to the step that stores its server
        // url.
        final AtomicReference<Images> curImage = new AtomicReference<>(null);
        // The list is copied into an array when the call is made, so paths must be non-null.
        // takeLast(1) at the end keeps only the final upload response, so the callback sees at
        // most one value. If the filter leaves nothing, the stream completes with no value.
        RxHelper.subscribeConditionally(Observable.fromArray(paths.toArray(new Images[paths.size()]))
                .filter(new Predicate<Images>() {
                    @Override
                    public boolean test(Images images) throws Exception {
                        // Only images whose server url is null or empty are uploaded; images that
                        // already have a url are skipped.
                        return images.getServer_url() == null || images.getServer_url().length() <= 0;
                    }
                })
                .map(new Function<Images, String>() {
                    @Override
                    public String apply(Images images) throws Exception {
                        // The defaults are a 1200 by 2000 bound at quality 70.
                        int maxHeight = 2000;
                        int maxWidth = 1200;
                        int quality = 70;
                        int networkType = NetworkUtils.getNetworkType(DecorationApplicationLike.sInstance.getContext());
                        // smaller and lower quality output for network types 0, 2 and 3
                        if (networkType == 0 || networkType == 2 || networkType == 3) {
                            // For example, networkType 2 gives a 700 by 1200 bound at quality 50,
                            // while any other type keeps the defaults.
                            maxHeight = 1200;
                            maxWidth = 700;
                            quality = 50;
                        }
                        ImageResult imageResult = ImageUtil.with(DecorationApplicationLike.sInstance.getContext())
                                .maxSize(1.0f)
                                .maxWidth(maxWidth)
                                .maxHeight(maxHeight)
                                .quality(quality)
                                .build()
                                .compress(images.getLocal_path());
                        // A non-empty error throws, which ends the whole stream with an error, so
                        // later images are not uploaded; images saved before the failure keep
                        // their urls.
                        if(!TextUtils.isEmpty(imageResult.error)) {
                            throw new Exception("上传图片失败!");
                        }
                        // curImage is set only after a successful compression, just before the
                        // encoded data moves on to the upload.
                        curImage.set(images);
                        return (String) imageResult.imageData;
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String imageData) throws Exception {
                        // upload the encoded image
                        Map<String, Object> paramAry = new HashMap<>();
                        paramAry.put("EncodeData", imageData);
                        // Each encoded image is sent as EncodeData with POST; the raw response
                        // string flows into the next step.
                        return RequestBuilder.create("Wa/UploadArticleCommentImage", paramAry).build().post();
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String str) throws Exception {
                        // store the server url of the uploaded image
                        JsonResponseEntity<JsonUploadImage, Object> imageResult = new Gson().fromJson(str, new TypeToken<JsonResponseEntity<JsonUploadImage, Object>>() {
                        }.getType());
                        // The url, width and height are joined with "|", for example url a.jpg,
                        // width 800 and height 600 give "a.jpg|800|600".
                        String serverUrl = imageResult.Data.getUrl() + "|" + imageResult.Data.getWidth() + "|" + imageResult.Data.getHeight();
                        curImage.get().setServer_url(serverUrl);
                        // Persists the updated record, so a later call's filter skips this image.
                        new ImagesStore().save(curImage.get());
                        // Returns the raw response, so the last one is what the callback receives.
                        return str;
                    }
                })
                .takeLast(1)
        , callback, false);
    }

    public static void getDailyBreakList(int start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("Start", start);
        // Paged by Start with default caching.
        RxHelper.subscribe(RequestBuilder.create("Wa/GetDailyBreakList", paramAry).build().get(), callback);
    }

    public static void userApply(ApiCallback callback, Map<String, Object> paramAry) {
        // The caller's map is forwarded unchanged.
        RxHelper.subscribe(RequestBuilder.create("Wa/UserApply", paramAry).build().get(), callback);
    }

    public static void collectContent(int articleId, int type, int collectType, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("ArticleId", articleId);
        // type is sent as CollectType and collectType as ContentType.
        paramAry.put("CollectType", type);
        paramAry.put("ContentType", collectType);
        RxHelper.subscribe(RequestBuilder.create("Wa/CollectContent", paramAry).build().get(), callback);
    }

    public static void getWoList(int firstIndex, List<Integer> paramAry, boolean haveCache, ApiCallback callback) {
        // Has capacity 2 for the Start key and the optional TagIds key.
        Map<String, Object> map = new HashMap<>(2);
        map.put("Start", firstIndex);
        // TagIds is added only for a non-empty list, joined with commas and with skipNulls set, so
        // [3, 7] becomes "3,7".
        if (!CollectionUtils.isEmpty(paramAry))
            map.put("TagIds", TextJoiner.on(",").skipNulls().join(paramAry));
        // haveCache decides caching for this call.
        RxHelper.subscribe(RequestBuilder.create("Wa/GetWoList", map).cache(haveCache).build().get(), callback);
    }

    public static void getWaDetail(int articleId, int firstIndex, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("ArticleId", articleId);
        paramAry.put("Start", firstIndex);
        // Goes through callWaApi, so it is sent as "Wa/GetWaDetail" with GET.
        callWaApi("GetWaDetail", paramAry, callback);
    }

    public static void getArticleRelation(int articleId, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("ArticleId", articleId);
        callWaApi("GetArticleRelation", paramAry, callback);
    }

    public static void praiseArticle(int articleId, int operationType, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("ArticleId", articleId);
        // operationType is sent as OperateType, the same key praiseComment uses.
        paramAry.put("OperateType", operationType);
        callWaApi("PraiseArticle", paramAry, callback);
    }

    public static void praiseComment(int articleId, int commentId, int floor, int operationType, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("ArticleId", articleId);
        // commentId and floor are sent as ReplyId and ReplyFloor.
        paramAry.put("ReplyId", commentId);
        paramAry.put("ReplyFloor", floor);
        paramAry.put("OperateType", operationType);
        callWaApi("PraiseComment", paramAry, callback);
    }

    public static void getTagList(LifecycleProvider<LifecycleEvent> provider, LifecycleEvent event, ApiCallback callback) {
        // Sends no parameters, asks for caching, and is bound to the provider and event through
        // subscribeUntilEvent.
        RxHelper.subscribeUntilEvent(RequestBuilder.create("Wa/TagList", null).cache(true).build().get(), provider, event, callback);
    }

    public static void proven(int commentId, int provenType, String content, int floor, ApiCallback callback) {
        HashMap<String, Object> paramAry = new HashMap<>();
        paramAry.put("CommentId", commentId);
        paramAry.put("ProvenType", provenType);
        paramAry.put("Content", content);
        paramAry.put("ProvenFloor", floor);
        // content is sent with the comment id, proven type and floor.
        callWaApi("Proven", paramAry, callback);
    }

    public static void callWaApi(String method, Map<String, Object> paramAry, ApiCallback callback) {
        // Prefixes "Wa/", so "Proven" becomes "Wa/Proven"; it always uses GET and never sets
        // caching.
        RxHelper.subscribe(RequestBuilder.create("Wa/" + method, paramAry).build().get(), callback);
    }
}
