/*
 * Builds the question-and-answer requests and hands each resulting Observable to
 * RxHelper.subscribe with the caller's ApiCallback. Most methods fill a map keyed by the server's
 * parameter names and send it as GET under the "Question/" path, while posting, replying and image
 * upload use POST. uploadImages chains several steps: it compresses each image that has no server
 * URL yet, uploads it, and writes the returned URL back into the Images record and ImagesStore.
 * The Posts argument's parameter field is read as JSON in postQuestion but as an integer id in the
 * reply methods.
 */
package com.dortavel.decoration.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import android.text.TextUtils;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.JsonUploadImage;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.circle.entity.YeWenPostExInfo;
import com.dortavel.decoration.circle.richtext.CircleTextUtil;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.entity.Posts;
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
 * 描述: 问答
 */
public class QuestionApi {
    /**
     * 获取问题
     */
    public static void getQuestion(Map<String, Object> map, ApiCallback callback) {
        requestQuestion("GetQuestion", map, callback);
    }

    /**
     * 问题扩展信息
     */
    public static void getQuestionExtention(Map<String, Object> map, ApiCallback callback) {
        requestQuestion("GetQuestionExtention", map, callback);
    }

    /**
     * 喜欢问题
     */
    public static void praiseQuestion(Map<String, Object> map, ApiCallback callback) {
        requestQuestion("PraiseQuestion", map, callback);
    }

    /**
     * 喜欢回复
     */
    public static void praiseAnswer(Map<String, Object> map, ApiCallback callback) {
        requestQuestion("PraiseAnswer", map, callback);
    }

    /**
     * 回答详情
     */
    public static void getAnswer(Map<String, Object> map, ApiCallback callback) {
        requestQuestion("GetAnswer", map, callback);
    }

    /**
     * 回答扩展信息
     */
    public static void getAnswerExtention(Map<String, Object> map, ApiCallback callback) {
        requestQuestion("GetAnswerExtention", map, callback);
    }

    /**
     * 反对回答
     */
    public static void opposeAnswer(Map<String, Object> map, ApiCallback callback) {
        requestQuestion("OpposeAnswer", map, callback);
    }

    /**
     * 点赞评论
     */
    public static void praiseAnswerComment(Map<String, Object> map, ApiCallback callback) {
        requestQuestion("PraiseAnswerComment", map, callback);
    }

    /**
     * 问答相关接口
     *
     * @param action 请求的接口
     * @param map 需要传的参数
     * @param callback 回调
     */
    public static void requestQuestion(String action, Map<String, Object> map, ApiCallback callback) {
        // The action is appended to the fixed prefix, so "GetAnswer" becomes "Question/GetAnswer".
        // The map goes through unchanged and the request is always GET, which lets every thin
        // wrapper above share this method.
        RxHelper.subscribe(RequestBuilder.create("Question/" + action, map).build().get(), callback);
    }

    /**
     * 问答标签列表
     */
    public static void getQuestionTags(ApiCallback callback) {
        // There are no parameters, so a null map is passed, and the dialog is turned on.
        RxHelper.subscribe(RequestBuilder.create("Question/GetQuestionTags", null).showDialog(true).build().get(), callback);
    }

    /**
     * 悬赏用户列表
     */
    public static void getAnswerRewardUserList(int start, int answerId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Start", start);
        map.put("AnswerId", answerId);
        RxHelper.subscribe(RequestBuilder.create("Question/GetAnswerRewardUserList", map).build().get(), callback);
    }

    /**
     * 问题点赞用户列表
     */
    public static void getQuestionPraiseUserList(int start, int questionId, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Start", start);
        map.put("QuestionId", questionId);
        RxHelper.subscribe(RequestBuilder.create("Question/GetQuestionPraiseUserList", map).build().get(), callback);
    }

    /**
     * 上传图片
     */
    public static void uploadImages(List<Images> listImages, ApiCallback callback) {
        // These two references are shared between steps. The compress map stores the image it just
        // handled and its scaled size, and the final map reads them to know which record to update
        // and what suffix to add to its URL.
        final AtomicReference<Images> currImage = new AtomicReference<>(null);
        final AtomicReference<String> imageSize = new AtomicReference<>(null);
        RxHelper.subscribe(Observable.fromArray(listImages.toArray(new Images[listImages.size()]))
                .filter(new Predicate<Images>() {
                    // An image is pending when its server URL is null or empty, and images that
                    // already have a URL are skipped. If none are pending, nothing is sent and
                    // takeLast passes no item on.
                    @Override
                    public boolean test(Images imagePictures) throws Exception {
                        //筛选出未上传的图片
                        return (imagePictures.getServer_url() == null || imagePictures.getServer_url().length() <= 0);
                    }
                })
                .map(new Function<Images, String>() {
                    @Override
                    public String apply(Images imagePicture) throws Exception {
                        // Default limits are 1200 wide, 2000 high and JPEG quality 70. For network
                        // states 0, 2 and 3 they drop to 700 wide, 1200 high and quality 50.
                        int maxW = 1200;
                        int maxH = 2000;
                        int jpegQuality = 70;
                        int netState = NetworkUtil.getNetworkState(DecorationApplicationLike.sInstance.getContext());
                        if (netState == 0 || netState == 2 || netState == 3) {
                            maxH = 1200;
                            maxW = 700;
                            jpegQuality = 50;
                        }
                        ImageResult result = ImageUtil.with(DecorationApplicationLike.sInstance.getContext())
                                .setScale(1F).setMaxWidth(maxW).setMaxHeight(maxH)
                                .setQuality(jpegQuality)
                                .build()
                                .compress(imagePicture.getLocal_path());
                        // Any error text from the compressor ends the whole stream with an
                        // exception. Later images are then not uploaded, while earlier ones keep
                        // the URLs already saved.
                        if (!TextUtils.isEmpty(result.error)) {
                            throw new Exception("上传图片失败!");
                        }
                        currImage.set(imagePicture);
                        // Example: a result scaled to 700 by 1200 stores "|700|1200".
                        imageSize.set("|" + result.scaleWidth + "|" + result.scaleHeigth);
                        return (String) result.imageData;
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String imageData) throws Exception {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ImageData", imageData);
                        return RequestBuilder.create("Question/UploadImage", map).build().post();
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String str) throws Exception {
                        JsonResponseEntity<JsonUploadImage, Object> result = new Gson().fromJson(str, new TypeToken<JsonResponseEntity<JsonUploadImage, Object>>() {
                        }.getType());
                        // Example: a returned URL "u" plus the stored "|700|1200" gives
                        // "u|700|1200". Saving this to the store means a later call filters the
                        // image out. Data must be non-null here, or getUrl throws.
                        String url = result.Data.getUrl() + imageSize.get();
                        currImage.get().setServer_url(url);
                        new ImagesStore().save(currImage.get());
                        // takeLast(1) keeps only the last response string, so the callback sees
                        // just the final upload. The extra false is passed on to
                        // RxHelper.subscribe.
                        return str;
                    }
                }).takeLast(1), callback, false);
    }

    /**
     * 发起新问题
     */
    public static void postQuestion(Posts posts, String html, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("ProjectId", posts.getProjectId());
        map.put("Subject", posts.getSubject());
        map.put("Detail", html);
        map.put("AtUserIds", CircleTextUtil.getAtUserIds(html));
        // TagIds is left out entirely when the tag string is null or empty.
        if (!TextUtils.isEmpty(posts.getTagIds()))
            map.put("TagIds", CircleTextUtil.getTagIds(posts.getTagIds()));
        // The parameter field is parsed as JSON to supply the coordinates and the invited user.
        // LocationName comes from the project name instead.
        YeWenPostExInfo exInfo = YeWenPostExInfo.createFromJsonString(posts.getParameter());
        map.put("Lng", exInfo.Lng);
        map.put("Lat", exInfo.Lat);
        map.put("LocationName", posts.getProjectName());
        map.put("InviteUserId", exInfo.InviteUserId);
        RxHelper.subscribe(RequestBuilder.create("Question/PostQuestion", map).build().post(), callback);
    }

    /**
     * 小区内容搜索/附近小区
     */
    public static void getYezhuProject(String keyword, double latitude, double lontitude, int start, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Keyword", keyword);
        map.put("Lat", latitude);
        // The argument named lontitude is sent under "Lng".
        map.put("Lng", lontitude);
        map.put("Start", start);
        RxHelper.subscribe(RequestBuilder.create("Question/GetYezhuProject", map).build().get(), callback);
    }

    /**
     * 搜索问题
     */
    public static void searchQuestion(String keyword, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Keyword", keyword);
        RxHelper.subscribe(RequestBuilder.create("Question/SearchQuestion", map).build().get(), callback);
    }

    /**
     * 达人列表
     */
    public static void getTalentList(ApiCallback callback, int start, String tagId) {
        Map<String, Object> map = new HashMap<>();
        map.put("Start", start);
        // The tagId argument is sent under the "Keyword" key.
        map.put("Keyword", tagId);
        RxHelper.subscribe(RequestBuilder.create("Question/GetTalentList", map).build().get(), callback);
    }

    /**
     * Sends the question id and the invited user's id, the latter as a string, in a GET request.
     */
    public static void inviteUserAnswerQuestion(ApiCallback callback, int questionId, String inviteUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("QuestionId", questionId);
        map.put("InviteUserId", inviteUserId);
        RxHelper.subscribe(RequestBuilder.create("Question/InviteUserAnswerQuestion", map).build().get(), callback);
    }

    /**
     * 回复问题
     */
    public static void replyQuestion(Posts posts, String html, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Detail", html);
        // Here the parameter field must be plain integer text holding the question id.
        // Integer.parseInt throws NumberFormatException otherwise, before any request is built.
        map.put("QuestionId", Integer.parseInt(posts.getParameter()));
        map.put("ProjectId", posts.getProjectId());
        map.put("AtUserIds", CircleTextUtil.getAtUserIds(html));
        RxHelper.subscribe(RequestBuilder.create("Question/ReplyQuestion", map).build().post(), callback);
    }

    /**
     * 回复评论
     */
    public static void replyCommentQuestion(Posts posts, String html, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("Detail", html);
        // The same parse is done here, but the value goes out as ReplyId, and no ProjectId is
        // sent.
        map.put("ReplyId", Integer.parseInt(posts.getParameter()));
        map.put("AtUserIds", CircleTextUtil.getAtUserIds(html));
        RxHelper.subscribe(RequestBuilder.create("Question/ReplyCommentQuestion", map).build().post(), callback);
    }
}
