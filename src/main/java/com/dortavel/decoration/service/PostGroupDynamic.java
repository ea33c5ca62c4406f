/*
 * Sends a saved group update as a background task, in the same order of steps as a post. run loads
 * the stored Group by id, uploads any image records stored under type 4 for that id, then
 * publishes the text and image tags through GroupDynamicApi. The group, its images and the image
 * count are shared fields set by selectDatabase and used by the later steps. Success deletes the
 * local record and failure saves it back with state 1. Both end by notifying, cancelling the
 * progress notification and broadcasting action_refresh_group_action, with the getData extra added
 * only on success.
 */
package com.dortavel.decoration.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupDynamicApi;
import com.dortavel.decoration.dao.groupfile.GroupStore;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.entity.Group;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.homepage.ui.HomeActivity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.service.task.BaseTask;

import java.util.List;

public class PostGroupDynamic extends BaseTask {

    private static final String TAG = "PostGroupDynamic";

    public static Intent getIntent(int postId) {
        Intent ret = new Intent();
        ret.putExtra("postId", postId);
        return ret;
    }

    /**
     * Id of the stored group record. It is -1 when the Intent lacks the extra, and run then does
     * nothing.
     */
    private final int PostId;

    public PostGroupDynamic(ServiceHost host, Intent intent) {
        super(host, intent);
        this.PostId = intent.getIntExtra("postId", -1);
    }

    @Override
    public void run() {
        if (PostId == -1)
            return;
        toast("正在发送");
        selectDatabase();
    }


    private Group group;
    private List<Images> imgData;
    private int uploadImgCount;

    /**
     * A missing record ends the task silently. Otherwise, if any image exists, posting waits for
     * the image upload.
     */
    private void selectDatabase() {
        GroupStore store = new GroupStore();
        group = store.findById(PostId);
        if (null != group) {
            ImagesStore img = new ImagesStore();
            imgData = img.listImages(PostId, 4);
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

    private void UploadImg() {
        GroupDynamicApi.uploadGroupDynamicImages(imgData, imagelistener);
    }

    /**
     * Here posting starts only from onSuccess, so a failed upload goes to postFail and no publish
     * is attempted.
     */
    private ApiCallback<String> imagelistener = new ApiCallback<String>() {

        @Override
        public void onSuccess(String data) {
            doPost();
        }

        @Override
        public void onError(Throwable e) {
            postFail("上传图片失败！");
        }
    };
    /**
     * Every submit error, not only server errors, shows its exception message through postFail.
     */
    private ApiCallback<String> listener = new ApiCallback<String>() {
        @Override
        public void onSuccess(String data) {
            postSuccess();
        }

        @Override
        public void onError(Throwable e) {
            postFail(e.getMessage());
        }
    };

    /**
     * Image tags are built only when the comment id is 0; otherwise the content and an empty image
     * string go straight to the API. Each image whose server URL splits on | into three parts adds
     * [img=p1,p2]p0[/img] with no line breaks. The task fails only when both the text and the tags
     * are empty.
     */
    private void doPost() {
        if (null == group) {
            postFail("发送失败");
            return;
        }
        String newContent = "";
        String content = group.getContent();
        if (group.getCommentId() == 0) {
            ImagesStore img = new ImagesStore();
            img.closeSession();
            imgData = img.listImages(PostId, 4);
            if (null == content) content = "";

            for (int i = 0; i < imgData.size(); i++) {
                if (imgData.get(i).getServer_url() == null || imgData.get(i).getServer_url().length() == 0)
                    continue;
                String[] data = imgData.get(i).getServer_url().split("\\|");
                if (data.length != 3) {
                    continue;
                }
                newContent += String.format("[img=%s,%s]%s[/img]", data[1], data[2], data[0]);
            }

            if (content.length() <= 0 && newContent.length() <= 0) {
                sendNotification(2, group.getId().intValue(), "正在发送失败", "正在发送失败", "发布失败");
                postFail("发布失败");
                return;
            }
        }
        GroupDynamicApi.publishGroupDynamic(group.getGroupId(), content, newContent, listener);

    }

    /**
     * Saves the group back with state 1 so it is kept, then broadcasts a refresh without the
     * getData extra.
     */
    private void postFail(String message) {
        toast(message);
        sendNotification(2, group.getId().intValue(), "正在发布中", "失败", "发布失败");

        CancelNotifica();
        group.setState(1);
        GroupStore store = new GroupStore();
        store.save(group);

        Intent broadcast = new Intent();
        broadcast.setAction("action_refresh_group_action");
        getContext().sendBroadcast(broadcast);
    }

    /**
     * Deletes the local record before broadcasting. The getData extra is what distinguishes this
     * broadcast from the one sent on failure.
     */
    private void postSuccess() {
        toast("发送成功");
        sendNotification(2, group.getId().intValue(), "发送成功", "发送成功", "发送成功");

        DelDataBase();

        CancelNotifica();

        Intent broadcast = new Intent();
        broadcast.setAction("action_refresh_group_action");
        broadcast.putExtra("getData", true);
        getContext().sendBroadcast(broadcast);
    }


    /**
     * The group's image records go through updateAll, and the group row is deleted from
     * GroupStore.
     */
    private void DelDataBase() {
        ImagesStore img = new ImagesStore();
        List<Images> list = img.listImages(PostId, 4);
        if (null != list) {
            img.updateAll(list);
        }

        GroupStore posts = new GroupStore();
        posts.delete(group);
    }

    /**
     * Same id + 1989 offset as sendNotification, so group id 3 targets notification 1992.
     */
    private void CancelNotifica() {
        cancelNotification(group.getId().intValue() + 1989, 4000);
    }


    /**
     * Shows a notification that opens HomeActivity under id + 1989; unknown types show nothing.
     * Every call here uses type 2, where the title is the Ticker text and the Title argument is
     * unused.
     */
    private void sendNotification(int type, int id, String Ticker, String Title, String content) {
        Context context = getContext();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher));
        mBuilder.setSmallIcon(R.drawable.ic_small_icon);
        PendingIntent pendingIntent;
        switch (type) {
            case 0:
                mBuilder.setTicker(Ticker);

                mBuilder.setAutoCancel(false);
                Intent intent = new Intent(context, HomeActivity.class);
                int requestCode = 0;
                pendingIntent =
                        PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                mBuilder.setContentTitle(Title);
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(pendingIntent);
                break;
            case 1:
                mBuilder.setAutoCancel(true);
                Intent intent1 = new Intent(context, HomeActivity.class);

                int requestCode1 = 0;
                pendingIntent =
                        PendingIntent.getActivity(context, requestCode1, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentTitle("");
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(pendingIntent);
            case 2:
                mBuilder.setTicker(Ticker);
                mBuilder.setAutoCancel(true);
                Intent intent2 = new Intent(context, HomeActivity.class);
                int requestCode2 = 0;
                pendingIntent =
                        PendingIntent.getActivity(context, requestCode2, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentTitle(Ticker);
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(pendingIntent);
                break;
            case 3:
                mBuilder.setAutoCancel(true);
                Intent intent3 = new Intent(context, HomeActivity.class);
                pendingIntent =
                        PendingIntent.getActivity(context, 0, intent3, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentTitle("");
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(pendingIntent);

                break;
            default:
                return;
        }

        notify(id + 1989, mBuilder.build());
    }

}
