package com.dortavel.decoration.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.GroupActivityApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.group.entity.PostPromotionSuccess;
import com.dortavel.decoration.group.entity.PromotionDetailsEntity;
import com.dortavel.decoration.group.entity.PromotionPic;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.entity.ImageUrlEntity;
import com.dortavel.decoration.utils.Navigator;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class PostPromotionService extends Service {
    private PromotionDetailsEntity promotionDetails;
    /**
     * Collects one tag per detail image, each followed by a comma. It is set only when the
     * instance is created; onStartCommand does not reset it.
     */
    private String detailHtml = "";
    /**
     * Set to 0 while the cover uploads and 1 for detail images; uploadImage does nothing for any
     * other value.
     */
    private int uploadStep;
    /**
     * Size of the most recently compressed image, written by compressImage and read when a detail
     * tag is built. Compression and upload of one image must therefore stay paired.
     */
    private int imageWidth;
    private int imageHeight;
    private String imageUrl;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent stops only this start id and skips all the work.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String gson = intent.getStringExtra("GSON");
        promotionDetails = new Gson().fromJson(gson, new TypeToken<PromotionDetailsEntity>() {
        }.getType());
        if(promotionDetails.ImageUrl.contains("http://")){
            imageUrl = promotionDetails.ImageUrl;
            uploadDetailImages();
        }else{
            uploadCover(promotionDetails.ImageUrl);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * uploadStep 0 makes uploadImage use the cover endpoint, whose success stores imageUrl and
     * moves on to the detail images.
     */
    private void uploadCover(String url) {
        uploadStep = 0;
        String imageString = compressImage(url);
        try {
            uploadImage(imageString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            notifyResult(false);
        }
    }

    /**
     * Works on the head of DetailImageList and removes it once done, calling itself again until
     * the list is empty; it then trims the trailing comma and submits. Example with two local
     * images: the first upload adds its tag and recurses, the second does the same, and the third
     * call finds the list empty and publishes.
     */
    private void uploadDetailImages() {
        List<PromotionPic> pics = promotionDetails.DetailImageList;
        if (pics != null && !pics.isEmpty()) {
            PromotionPic pic = pics.get(0);
            uploadStep = 1;
            if(pic.ImageUrl.contains("http://")){
                // Remote detail images come already wrapped in their [img=w,h] tag, so they are
                // appended as they are, with the same trailing comma as an uploaded one.
                detailHtml += pic.ImageUrl + ",";
                promotionDetails.DetailImageList.remove(0);
                uploadDetailImages();
            }else{
                String imageString = compressImage(pic.ImageUrl);
                try {
                    uploadImage(imageString);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    notifyResult(false);
                }
            }
        } else {
            // Each image adds a trailing comma, and the last one is dropped here.
            // Example: "[img=700,400]a[/img],[img=700,500]b[/img]," ends in "b[/img]".
            if(!TextUtils.isEmpty(detailHtml) && detailHtml.endsWith(",")){
                detailHtml = detailHtml.substring(0, detailHtml.length()-1);
            }
            GroupActivityApi.publishGroupActivity(promotionDetails.GroupId,
                    promotionDetails.ActivityId,
                    imageUrl,
                    promotionDetails.IsNeedPhone,
                    promotionDetails.BeginTime,
                    promotionDetails.EndTime,
                    promotionDetails.Address,
                    promotionDetails.Detail,
                    detailHtml,
                    promotionDetails.Title,
                    promotionDetails.ApplyBeginDate,
                    promotionDetails.ApplyEndDate,
                    promotionDetails.LimitCount,
                    submitListener);
        }
    }

    /**
     * The compressed image string is URL-encoded as UTF-8 before upload, and an empty string sends
     * nothing. Both callbacks accept a response only when Status is 1 and Data is present;
     * otherwise the publish is reported as failed.
     */
    private void uploadImage(String imagePath) throws UnsupportedEncodingException {
        if (!TextUtils.isEmpty(imagePath)) {
            if (uploadStep == 0) {
                GroupActivityApi.uploadActivityImage(URLEncoder.encode(imagePath, "utf-8"), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Type type = new TypeToken<JsonResponseEntity<ImageUrlEntity, Object>>() {
                        }.getType();
                        JsonResponseEntity<ImageUrlEntity, Object> entity = new Gson().fromJson(data, type);
                        if (entity.Data != null && entity.Status == 1) {
                            imageUrl = entity.Data.Url;
                            uploadDetailImages();
                        } else {
                            notifyResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyResult(false);
                    }
                });
            } else if (uploadStep == 1) {
                GroupActivityApi.uploadActivityDetailImage(URLEncoder.encode(imagePath, "utf-8"), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Type type = new TypeToken<JsonResponseEntity<ImageUrlEntity, Object>>() {
                        }.getType();
                        JsonResponseEntity<ImageUrlEntity, Object> entity = new Gson().fromJson(data, type);
                        if (entity.Data != null && entity.Status == 1) {
                            // This local imageUrl shadows the cover field, so the cover URL is
                            // left unchanged.
                            String imageUrl = entity.Data.Url;
                            // The tag uses the size from the compression done just before this
                            // upload. For example, 700 by 400 gives [img=700,400]url[/img], with
                            // its trailing comma.
                            detailHtml += "[img=" + imageWidth + "," + imageHeight + "]" + imageUrl + "[/img],";
                            promotionDetails.DetailImageList.remove(0);
                            uploadDetailImages();
                        } else {
                            notifyResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyResult(false);
                    }
                });
            }
        }
    }

    /**
     * Final submit result. It is parsed with Gson and counts as success only when Status is 1.
     */
    private ApiCallback<String> submitListener = new ApiCallback<String>() {
        @Override
        public void onSuccess(String data) {
            Gson gson = new Gson();
            JsonResponseEntity<PromotionDetailsEntity, Object> result = gson.fromJson(data, new TypeToken<JsonResponseEntity<PromotionDetailsEntity, Object>>() {
            }.getType());
            if (result.Status == 1) {
                notifyResult(true);
            } else {
                notifyResult(false);
            }

        }

        @Override
        public void onError(Throwable e) {
            notifyResult(false);
        }
    };

    /**
     * Ends every path, success or failure, by stopping the service.
     */
    private void notifyResult(boolean isSuccess) {
        Navigator.showMessage(getApplicationContext(), isSuccess ? "发布成功" : "发布失败");
        EventBus.getDefault().post(new PostPromotionSuccess(isSuccess));
        stopSelf();
    }

    /**
     * Compresses a local image, starting from a width of 1200, a height of 2000 and quality 70;
     * network types 0, 2 and 3 switch to 700 by 1200 at quality 50. On success it records the
     * scaled size and returns the image data as a string. On error it reports failure and returns
     * null.
     */
    private String compressImage(String imagePath) {
        String imageString = null;
        int scaleHeight = 2000;
        int scaleWidth = 1200;
        int compressRate = 70;

        int networkType = NetworkUtils.getNetworkType(DecorationApplicationLike.sInstance.getContext());
        if(networkType == 0 || networkType == 2 || networkType == 3){
            scaleWidth = 700;
            scaleHeight = 1200;
            compressRate = 50;
        }
        ImageResult imageResult = ImageUtil.with(
                DecorationApplicationLike.sInstance.getContext()).setMultiple(1.0f)
                .setScaleWidth(scaleWidth).setScaleHeigth(scaleHeight)
                .setCompressRate(compressRate).builder()
                .getResultFromFile(imagePath);
        if (!TextUtils.isEmpty(imageResult.error)) {
            notifyResult(false);
            Navigator.showMessage(getApplicationContext(), "发群活动失败，发海报图片对象丢失!");
        } else {
            imageWidth = imageResult.scaleWidth;
            imageHeight = imageResult.scaleHeigth;
            imageString = (String) imageResult.imageData;
        }
        return imageString;
    }
}
