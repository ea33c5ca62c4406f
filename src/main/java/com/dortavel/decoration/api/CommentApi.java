/*
 * Wraps the comment endpoints. Praise, detail, relation and tag calls build a parameter map and
 * subscribe the callback through RxHelper. uploadImages runs an RxJava chain over a list of
 * Images: it skips entries that already have a server URL, compresses each remaining file, posts
 * it, then writes the returned URL back into the entity and saves it through ImagesStore.
 * postComment and replyComment copy fields from a Posts draft into the request and take @-user ids
 * from the content with CircleTextUtil. Nullable Integer arguments are sent only when non-null.
 */
package com.dortavel.decoration.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import android.text.TextUtils;

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.JsonUploadImage;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.circle.richtext.CircleTextUtil;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * Function:发帖回帖接口
 */

public class CommentApi {

    /**
     * 评论点赞
     * @param commentId 评论ID(一级评论)
     * @param praiseType 点赞类型
     */
    public static void  praiseComment(int commentId, int praiseType, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CommentId", commentId);
        params.put("PraiseType", praiseType);


        RequestBuilder builder = RequestBuilder.create("Comment/PraiseComment", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }

    /**
     * 回复评论点赞
     * @param commentId 主贴Id
     * @param replyId 回复Id
     * @param commentFloor 回复楼层
     * @param praiseType 点赞类型
     */
    public static void praiseReplyComment(int commentId, int replyId, Integer commentFloor, int praiseType, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("SubjectId", commentId);
        params.put("CommentId", replyId);
        // A null commentFloor leaves the "CommentFloor" key out entirely instead of sending a null
        // value.
        if(commentFloor != null)
        params.put("CommentFloor", commentFloor);
        params.put("PraiseType", praiseType);


        RequestBuilder builder = RequestBuilder.create("Comment/PraiseReplyComment", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }

    /**
     * 获取评论点赞状态
     * @param commentIds 点赞的评论id
     */
    public static void getReplyPraiseStatus(String commentIds, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CommentIds", commentIds);


        RequestBuilder builder = RequestBuilder.create("Comment/GetReplyPraiseStatus", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }

    /***
     * 评论详情
     * @param orderType 排序类型
     */
    public static void getCommentDetail(int commentId, Integer userId, Integer start, Integer orderType, Integer fromCommunityId, ApiCallback callback) {
        // Only commentId is mandatory. Each nullable Integer is added only when present, so
        // start=20 with everything else null sends just CommentId and Start.
        Map<String, Object> params = new HashMap<>();
        params.put("CommentId", commentId);
        if(fromCommunityId != null)
        params.put("FromCommunityId", fromCommunityId);

        if(start != null)
        params.put("Start", start);

        if(userId != null)
        params.put("UserId", userId);

        if(orderType != null)
        params.put("OrderType", orderType);

        RequestBuilder builder = RequestBuilder.create("Comment/GetCommentDetail", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }

    /***
     * 获取帖子回复关系
     */
    public static void getCommentRelation(int subjectId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // subjectId is sent under the key "CommentId".
        params.put("CommentId", subjectId);


        RequestBuilder builder = RequestBuilder.create("Comment/GetCommentRelation", params);

        RxHelper.subscribe(builder.cache(false).build().toObservable(), callback);
    }

    /**
     * 获取屋社标签列表
     * @param sectionId 屋社ID
     */
    public static void getCommunityTagList(int sectionId, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("CommunityId", sectionId);

        RequestBuilder builder = RequestBuilder.create("Comment/GetCommunityTagList", params);

        // This is the only call in this class that sets cache(true).
        RxHelper.subscribe(builder.cache(true).build().toObservable(), callback);
    }

    /**
     * 上传图片(异步上传)
     */
    public static void uploadImages(List<Images> img, final ApiCallback callback) {
        // These two references carry state from the compress step to the response-parsing step:
        // the Images being uploaded and its "|width|height" suffix. They hold only the most
        // recently stored value, so the parsing step reads whatever the compress step last set.
        final AtomicReference<Images> atomicImages = new AtomicReference<>(null);
        final AtomicReference<String> atomicSuffix = new AtomicReference<>(null);
        RxHelper.subscribe(
                Observable.fromArray(img.toArray(new Images[img.size()]))
                .filter(new Predicate<Images>() {
                    @Override
                    public boolean test(Images imgs) throws Exception {
                        //过滤已上传的图片
                        return imgs.getServer_url() == null || imgs.getServer_url().length() <= 0;
                    }
                })
                .map(new Function<Images, String>() {
                    @Override
                    public String apply(Images img) throws Exception {
                        //压缩图片，根据网络类型设置size与quality
                        int minSide = 1200;
                        int maxSide = 2000;
                        int quality = 70;
                        int networkType = NetworkUtils.getNetworkType(DecorationApplicationLike.sInstance.getContext());
                        switch (networkType){
                            case 0:
                            case 2:
                            case 3:
                                minSide = 700;
                                maxSide = 1200;
                                quality = 50;
                                break;
                            default:
                                break;
                        }
                        ImageResult aImg = ImageUtil.with(DecorationApplicationLike.sInstance.getContext())
                                .setScale(1.0F).setMinSide(minSide).setMaxSide(maxSide).setQuality(quality).build()
                                .compress(img.getLocal_path());
                        // A non-empty compressor error throws, which ends the whole chain with an
                        // error; images after the failing one are not uploaded.
                        if (!TextUtils.isEmpty(aImg.error)) {
                            throw new Exception("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25!");
                        }

                        //记录当前图片与尺寸后缀，上传后拼接图片网络地址
                        atomicImages.set(img);
                        // Example: scaleWidth 1200 and scaleHeigth 900 give "|1200|900", which is
                        // appended to the server URL later in the chain.
                        atomicSuffix.set("|" + aImg.scaleWidth + "|" + aImg.scaleHeigth);
                        // The compressed imageData is cast to String, and that string is what is
                        // posted as "ImageData".
                        return (String) aImg.imageData;
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("ImageData", s);
                        RequestBuilder builder = RequestBuilder.create("Comment/UploadImage", params);
                        // Each compressed payload is posted, and the raw JSON response string is
                        // emitted downstream.
                        return builder.build().toStringObservable();
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        Type type = new TypeToken<JsonResponseEntity<JsonUploadImage, Object>>() {
                        }.getType();
                        // The response is parsed as JsonResponseEntity<JsonUploadImage, Object>,
                        // then the suffix is appended to Data's url; "…/a.jpg" becomes
                        // "…/a.jpg|1200|900".
                        String imgUrl = ((JsonUploadImage)((JsonResponseEntity)new Gson().fromJson(s, type)).Data).getUrl()+ atomicSuffix.get();
                        atomicImages.get().setServer_url(imgUrl);
                        // The entity is persisted with its new URL, so the filter at the top skips
                        // it on later uploads.
                        new ImagesStore().save(atomicImages.get());
                        return s;
                    }
                })
                .takeLast(1), callback, false);
    }

    /**
     * 创造帖子
     */
    public static void postComment(Posts p, String content, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // An exception while reading the draft is printed and swallowed, and the request still
        // goes out with the keys added before the failure.
        try {
            params.put("ProjectId", p.getProjectId());
            params.put("Subject", p.getSubject());
            params.put("Detail", content);
            params.put("Image", "");
            params.put("AtUserIds", CircleTextUtil.getAtUserIds(content));
            // TagIds is added only when the draft has tag ids; CircleTextUtil.getTagIds converts
            // them.
            if(!TextUtils.isEmpty(p.getTagIds()))
                params.put("TagIds", CircleTextUtil.getTagIds(p.getTagIds()));
            // CommunityType is filled from p.getCommentId().
            params.put("CommunityType", p.getCommentId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBuilder builder = RequestBuilder.create("Comment/CommentPost", params);

        // Like uploadImages, this uses the string observable and passes false to subscribe;
        // replyComment uses the two-argument overload instead.
        RxHelper.subscribe(builder.build().toStringObservable(), callback, false);
    }

    /**
     * 回复帖子
     */
    public static void replyComment(Posts p, String content, ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("CommentId", p.getCommentId());
            params.put("ProjectId", p.getProjectId());
            params.put("Content", content);
            params.put("Image", "");
            // The quote fields are copied from the draft unchanged, including null values.
            params.put("QuoteUserId", p.getQuoteUserid());
            params.put("QuoteUserName", p.getQuoteUsername());
            params.put("QuoteWriteTime", p.getQuoteWritetime());
            params.put("QuoteContent", p.getQuoteContent());
            params.put("AtUserIds", CircleTextUtil.getAtUserIds(content));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBuilder builder = RequestBuilder.create("Comment/CommentReply", params);

        RxHelper.subscribe(builder.build().toStringObservable(), callback);
    }
}
