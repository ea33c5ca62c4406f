/*
 * Sends a saved post or reply as a background task. run reads the stored post using the id carried
 * in the launching Intent, uploads the post's images first if it has any, then builds the content
 * and submits it through the API that matches the post's type and comment id. The post, its image
 * list and the image count are shared fields set by selectDatabase and read by every later step,
 * so selectDatabase must run first. On success the local records are removed and an EventBus event
 * for the type is posted. On failure the post is saved back with state 1 and a PostFail event is
 * posted.
 */
package com.dortavel.decoration.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.CommentApi;
import com.dortavel.decoration.api.QuestionApi;
import com.dortavel.decoration.api.WaApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.circle.entity.JsonCommentResult;
import com.dortavel.decoration.circle.entity.PostReplyQuestionSuccess;
import com.dortavel.decoration.circle.entity.ReplyCommentQuestionSuccess;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.groupfile.PostsStore;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.service.task.BaseTask;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.wa.entity.ArticleReplySuccess;
import com.dortavel.decoration.wa.entity.CommentPostSuccess;
import com.dortavel.decoration.wa.entity.PostFail;
import com.dortavel.decoration.wa.entity.YeWenPostSuccess;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostComment extends BaseTask {

    private static final String TAG = "PostComment";

    /**
     * Builds the launching Intent. The constructor reads the same "postId" extra, so the two keys
     * must stay identical.
     */
    public static Intent getIntent(int postId) {
        Intent ret = new Intent();
        ret.putExtra("postId", postId);
        return ret;
    }

    /**
     * Id of the stored post to send. It is -1 when the Intent lacks the extra, and run then
     * returns without doing anything.
     */
    private final int PostId;

    public PostComment(ServiceHost host, Intent intent) {
        super(host, intent);
        this.PostId = intent.getIntExtra("postId", -1);
    }

    @Override
    public void run() {
        // An Intent without an id ends the task at once, before any toast, database read or
        // notification.
        if (PostId == -1)
            return;
        toast("正在发布");
        selectDatabase();
    }


    /**
     * Shared state set by selectDatabase and read by the upload, post and result steps. post stays
     * null if no record has this id.
     */
    private Posts post;
    private List<Images> imgData;
    private int uploadImgCount;


    /**
     * Loads the post and its images, then branches. With images, posting waits for the upload
     * callback; without them, doPost runs directly. If no post is found, nothing further happens
     * and no failure is reported.
     */
    private void selectDatabase() {
        PostsStore posts = new PostsStore();
        post = posts.findById(PostId);
        if (null != post) {
            ImagesStore img = new ImagesStore();
            imgData = img.listImages(PostId, post.getType());
            // A null list and an empty list both give a count of 0, so the no-image path runs.
            if (null != imgData && imgData.size() > 0) {
                uploadImgCount = imgData.size();
            } else {
                uploadImgCount = 0;
            }
            if (uploadImgCount > 0) {
                UploadImg();

            } else {
                doPost();
            }

        }

    }

    /**
     * Routes the upload to the API for the post type: 10 uses WaApi, 0 uses CommentApi, and 7, 8
     * or 9 use QuestionApi. Any other type starts no upload, so this callback is never driven and
     * doPost is not reached from here.
     */
    private void UploadImg() {
        int type = post.getType();
        if (type == 10)//文章
            WaApi.uploadImages(imgData, imagelistener);
        else if (type == 0)//楼层回帖
            CommentApi.uploadImages(imgData, imagelistener);
        else if (7 == type || 8 == type || 9 == type)//问答
            QuestionApi.uploadImages(imgData, imagelistener);

    }

    /**
     * Upload callback. doPost is triggered from onComplete rather than onSuccess, and the upload's
     * returned string is not used. The content is built later from the image records read again
     * from the store.
     */
    private ApiCallback<String> imagelistener = new ApiCallback<String>() {
        @Override
        public void onComplete() {
            super.onComplete();
            doPost();
        }

        @Override
        public void onSuccess(String data) {
        }

        @Override
        public void onError(Throwable e) {
            postFail("上传图片失败！");
        }
    };

    /**
     * Callback for the final submit. Only an ApiException has its message shown to the user; any
     * other error gets the generic network error display.
     */
    private ApiCallback<String> postListener = new ApiCallback<String>() {
        @Override
        public void onSuccess(String data) {
            postSuccess(data);
        }

        @Override
        public void onError(Throwable e) {
            opPostFail(e);
        }
    };

    /**
     * Calls closeSession and reads the image list again, replacing the list loaded in
     * selectDatabase before the tags are merged. It then picks the call. A positive comment id
     * means a reply (WaApi for type 10, CommentApi otherwise); otherwise it is a new post routed
     * by type 0, 7, 8 or 9.
     */
    private void doPost() {
        if (null == post) {
            postFail("发送失败");
            return;
        }
        ImagesStore img = new ImagesStore();
        img.closeSession();
        imgData = img.listImages(PostId, post.getType());

        String content = post.getDetail();
        content = mergeContent(content);

        // Empty content fails here for every type except 7. A post whose only content is images
        // still passes, because mergeContent has already appended their tags.
        if (content.length() <= 0 && post.getType() != 7) {//问答可以不要内容的
            sendNotification(2, post.getId().intValue(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
            postFail("发贴失败");
            return;
        }

        if (post.getCommentId() > 0) {//跟帖回复
            if (post.getType() == 10)
                WaApi.reply(post.getCommentId(), post.getProjectId(), content, postListener);
            else
                CommentApi.replyComment(post, content, postListener);
        } else {//发帖
            if (post.getType() == 0)//楼层回帖
                CommentApi.postComment(post, content, postListener);
            else if (7 == post.getType()) {//发布问答
                QuestionApi.postQuestion(post, content, postListener);
            } else if (8 == post.getType()) {//回复答主
                // Types 8 and 9 need a non-empty parameter. checkParameter reports the failure
                // itself, so doPost only has to return.
                if (checkParameter()) return;
                QuestionApi.replyQuestion(post, content, postListener);
            } else if (9 == post.getType()) {//回复回答中的评论
                if (checkParameter()) return;
                QuestionApi.replyCommentQuestion(post, content, postListener);
            }
        }
    }

    /**
     * Returns true when the post's parameter is null or empty, after showing the failure
     * notification and saving the post back through postFail. False means the caller may continue.
     */
    private boolean checkParameter() {
        if (post.getParameter() == null || post.getParameter().length() == 0) {
            sendNotification(2, post.getId().intValue(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
            postFail("发贴失败");
            return true;
        }
        return false;
    }

    /**
     * Appends one tag per image whose server URL splits on | into exactly three parts: part 0 goes
     * inside the tag and parts 1 and 2 into its attributes. Images with no URL or another part
     * count are skipped, and null content starts as empty. Example: "u.jpg|640|480" with no
     * description adds [br][br][img=640,480]u.jpg[/img]; a description is escaped and added as
     * alt.
     */
    private String mergeContent(String content) {
        if (null == content) content = "";

        for (int i = 0; null != imgData && i < imgData.size(); i++) {
            if (imgData.get(i).getServer_url() == null || imgData.get(i).getServer_url().length() == 0)
                continue;
            String[] data = imgData.get(i).getServer_url().split("\\|");
            if (data.length != 3) {
                continue;
            }

            if (TextUtils.isEmpty(imgData.get(i).getDescription())) {
                content += String.format("[br][br][img=%s,%s]%s[/img]", data[1], data[2], data[0]);
            } else {
                content += String.format("[br][br][img=%s,%s alt=%s]%s[/img]", data[1], data[2], StringUtils.escape(imgData.get(i).getDescription()), data[0]);
            }
        }

        return content;
    }

    /**
     * Removes the local records and cancels the progress notification before posting the event for
     * the type. Only type 8 reads the response body: Gson parses it into JsonResponseEntity to
     * pass on the reply id. Types other than 0 and 7 to 10 post no event.
     */
    private void postSuccess(String data) {
        toast("发布成功");
        sendNotification(2, post.getId().intValue(), "发送成功", "发送成功", "发送成功");
        DelDataBase();
        CancelNotifica();
        switch (post.getType()) {
            case 0:
                EventBus.getDefault().post(new CommentPostSuccess());
                break;
            case 7://发布问答成功
                EventBus.getDefault().post(new YeWenPostSuccess());
                break;
            case 8:
                Type type = new TypeToken<JsonResponseEntity<JsonCommentResult, Object>>() {
                }.getType();
                JsonResponseEntity<JsonCommentResult, Object> entity = GsonProvider.getGson().fromJson(data, type);
                EventBus.getDefault().post(new PostReplyQuestionSuccess(entity.Data.ReplyId));
                break;
            case 9:
                EventBus.getDefault().post(new ReplyCommentQuestionSuccess());
                break;
            case 10:
                EventBus.getDefault().post(new ArticleReplySuccess());
                break;
        }
    }


    private void opPostFail(Throwable e) {
        if (e instanceof ApiException) {
            postFail(e.getMessage());
        } else {
            NetworkUtils.showNetworkError(getContext());
        }
    }

    /**
     * Runs only after a successful send. The post row is deleted from PostsStore, while its image
     * records are passed to updateAll rather than deleted.
     */
    private void DelDataBase() {
        ImagesStore img = new ImagesStore();
        List<Images> list = img.listImages(PostId, post.getType());
        if (null != list) {
            img.updateAll(list);
        }

        PostsStore posts = new PostsStore();
        posts.delete(post);
    }

    /**
     * Failure path shared by the upload, validation and submit steps. It shows the message and
     * notifies with reply-specific text when the comment id is positive. It then sets state 1 and
     * saves the post so it stays in the store, and finally posts PostFail.
     */
    private void postFail(String message) {
        toast(message);
        if (post.getCommentId() > 0) {
            sendNotification(2, post.getId().intValue(), "帖子正在发送中", "回复失败", "发帖回复失败,已存为草稿");
        } else {
            sendNotification(2, post.getId().intValue(), "帖子正在发送中", "帖子正在发送中", "发帖失败,已存为草稿");
        }
        CancelNotifica();
        post.setState(1);
        PostsStore posts = new PostsStore();
        posts.save(post);
        EventBus.getDefault().post(new PostFail());
    }

    /**
     * Uses the same id offset as sendNotification, so post id 5 targets notification 1994.
     */
    private void CancelNotifica() {
        cancelNotification(post.getId().intValue() + 1989, 4000);
    }


    /**
     * Builds a notification that opens HomeActivity when tapped and shows it under id + 1989; an
     * unknown type returns without showing anything. Every call in this class passes type 2, which
     * uses Ticker as both ticker and title and ignores Title.
     */
    private void sendNotification(int type, int id, String Ticker, String Title, String content) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getContext());
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher));
        mBuilder.setSmallIcon(R.drawable.ic_small_icon);
        switch (type) {
            case 0:
                mBuilder.setTicker(Ticker);

                mBuilder.setAutoCancel(false);
                Intent intent = new Intent(getContext(), HomeActivity.class);
                int requestCode = 0;
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(getContext(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                mBuilder.setContentTitle(Title);
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(pendingIntent);
                break;
            case 1:
                mBuilder.setAutoCancel(true);
                Intent intent1 = new Intent(getContext(), HomeActivity.class);

                int requestCode1 = 0;
                PendingIntent pendingIntent1 =
                        PendingIntent.getActivity(getContext(), requestCode1, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentTitle("");
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(pendingIntent1);
            case 2:
                mBuilder.setTicker(Ticker);
                mBuilder.setAutoCancel(true);
                Intent intent2 = new Intent(getContext(), HomeActivity.class);

                int requestCode2 = 0;
                PendingIntent pendingIntent2 =
                        PendingIntent.getActivity(getContext(), requestCode2, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentTitle(Ticker);
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(pendingIntent2);
                break;
            case 3:
                mBuilder.setAutoCancel(true);
                Intent intent3 = new Intent(getContext(), HomeActivity.class);

                PendingIntent pendingIntent3 =
                        PendingIntent.getActivity(getContext(), 0, intent3, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentTitle("");
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(pendingIntent3);

                break;
            default:
                return;
        }

        notify(id + 1989, mBuilder.build());
    }

}
