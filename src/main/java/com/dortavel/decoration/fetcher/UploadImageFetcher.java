/*
 * Uploads chat images in one request. Each path is shrunk by ImageTool.limitImage, Base64-encoded
 * without line breaks, joined with "|", URL-encoded and sent as encodeDatas under task type 1500.
 * The callback field and the RequestListener are static and shared by all callers, so a later
 * upload replaces the callback an earlier one is waiting for. A reply with StatusCode 200 delivers
 * the returned list; any other code or an exception calls onUploadImageFail.
 */
package com.dortavel.decoration.fetcher;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.entity.UploadChatImageEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.ImageTool;
import com.dortavel.decoration.util.Logger;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadImageFetcher {

    private static OnUploadImageListener uploadImageListener;
    /**
     * 帖子图片上传 完毕处理
     */
    static RequestListener mRequestListener = new RequestListener() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(String jsonData, int taskType) {
            Logger.html("主题图片上传 onComplete ：　" + jsonData);
            Gson gson = new Gson();
            Type uploadImgType = null;
            // Only task type 1500 is handled; replies with any other task type are ignored.
            switch (taskType) {
                case 1500:
                    uploadImgType = new TypeToken<UploadChatImageEntity>() {
                    }.getType();
                    UploadChatImageEntity mUploadChatImageEntity = gson.fromJson(jsonData, uploadImgType);
                    // This entity reports its result in StatusCode and List, not in status and
                    // list as in the other fetchers.
                    if (mUploadChatImageEntity.StatusCode == 200) {
                        if (uploadImageListener != null) {
                            uploadImageListener.onUploadImage(mUploadChatImageEntity.List);
                        }
                    } else {
                        if (uploadImageListener != null) {
                            uploadImageListener.onUploadImageFail();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onCache(String jsonData, int taskType) {

        }

        @Override
        public void onException(BaseException e, int taskType) {
            Logger.html("主题图片上传 onException ：　" + e);
            if (uploadImageListener != null) {
                uploadImageListener.onUploadImageFail();
            }
        }
    };

    public static boolean uploadChatImage(final Context context, List<String> uploadImgList, final OnUploadImageListener listener) {

        // Set before any encoding starts, so it is replaced even if this call later returns false.
        uploadImageListener = listener;
        int uploadImgSize = uploadImgList.size();

        String encodeDatas = "";
        String base64Str = "";

        try {
            // images are joined with "|"
            for (int i = 0; i < uploadImgSize; i++) {
                // The Base64 alphabet has no "|" and NO_WRAP leaves out line breaks, so "|" splits
                // the images without ambiguity.
                base64Str = new String(android.util.Base64.encode(ImageTool.limitImage(context, uploadImgList.get(i)), Base64.NO_WRAP));
                Logger.html("uploadChatImage bitmaptoString end " + i);
                if (i != 0) {
                    encodeDatas += "|";
                }
                encodeDatas += base64Str;
            }
            Logger.html("uploadChatImage bitmaptoString encodeDatas " + encodeDatas);
            HashMap<String, Object> params = new HashMap<>();
            // URL-encoding turns "+", "/", "=" and "|" into percent escapes before the value is
            // added to the parameters.
            params.put("encodeDatas", URLEncoder.encode(encodeDatas, "utf-8"));
            ApiHelper.getData(context, 1500, params, mRequestListener);
            // true only means the request was handed to ApiHelper; the real outcome arrives later
            // through the callback. An empty list sends an empty string.
            return true;
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
            // A failure while reading or encoding returns false, and no callback is called.
            return false;
        }
    }

    public interface OnUploadImageListener {
        void onUploadImage(ArrayList<String> imgPath);

        void onUploadImageFail();
    }

}
