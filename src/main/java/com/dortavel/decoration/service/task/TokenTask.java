/*
 * Fetches a fresh token and acts on what the server returns. run calls onStart and requests the
 * token. On success the callback saves the token and refreshes the cached ad image. It then posts
 * the token on EventBus and, once the image is in place, the ad. It posts a sticky TokenHolder
 * when the installed version must update. On error it retries with the same callback, and after
 * the last failure it posts an empty TokenEntity instead.
 */
package com.dortavel.decoration.service.task;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.TokenAdEntity;
import com.dortavel.decoration.api.entity.TokenEntity;
import com.dortavel.decoration.dao.prefs.TokenPrefs;
import com.dortavel.decoration.homepage.model.TokenHolder;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.service.ServiceHost;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.storage.AppDirs;

import java.io.File;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * Token获取任务
 */
public class TokenTask extends BaseTask {
    private static final String TAG = TokenTask.class.getSimpleName();
    /**
     * Total number of requests, the first included: failures 1 and 2 each lead to another request,
     * and failure 3 gives up.
     */
    private static final int RETRY_COUNT = 3;
    private ApiCallback mRequestListener = new ApiCallback() {
        // Held in the callback, which is reused for every retry, so the count carries across
        // attempts.
        private int retryCount = 0;
        private Type tokenType = new TypeToken<JsonResponseEntity<TokenEntity, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object response) {
            handleTokenResponse((String) response);
        }

        public void handleTokenResponse(String response) {
            JsonResponseEntity<TokenEntity, Object> entity = GsonProvider.getGson()
                    .fromJson(response, tokenType);
            TokenPrefs tokenPrefs = new TokenPrefs(getContext());
            // The token is saved before any of the ad handling.
            tokenPrefs.saveToken(entity.Data);

            // 获取广告海报
            TokenAdEntity tokenAd = entity.Data.AD;
            // A single fixed file holds the ad image, so each new image replaces the previous one.
            File imgPath = new File(AppDirs.getAdDir(getContext()),
                    "_AD_IMG.jpg");
            com.bumptech.glide.request.FutureTarget<File> imgTarget = null;
            if (tokenAd == null) {
                FileUtil.deleteFile(imgPath);
                //广告为空，清空广告图片
                tokenPrefs.setTokenAd(null);
            } else {
                // The previous ad is read before it is overwritten, so the two image paths can be
                // compared.
                TokenAdEntity cachedAd = tokenPrefs.getTokenAd();
                tokenPrefs.setTokenAd(tokenAd);
                // Downloads when there was no earlier ad, when its ImagePath differs or when the
                // file is gone. The same path with the file present keeps the existing image.
                boolean updateImg = cachedAd == null || !TextUtils.equals(cachedAd.ImagePath,
                        tokenAd.ImagePath) || !imgPath.exists();
                if (updateImg) {
                    FileUtil.deleteFile(imgPath);
                    // Only starts the download; the result is collected after the token has been
                    // posted.
                    imgTarget = Glide.with(getContext())
                            .load(tokenAd.ImagePath)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
            }

            SystemClock.sleep(500);

            // The token is posted before the wait for the image, so its subscribers do not depend
            // on the download.
            EventBus.getDefault().post(entity.Data);
            if (imgTarget != null) {
                try {
                    // Blocks this thread until the download finishes or fails; a failure is
                    // printed and the ad event is skipped.
                    File imgCacheFile = imgTarget.get();
                    if (FileUtil.copyFile(imgCacheFile.getAbsolutePath(), imgPath.getAbsolutePath())) {
                        // The ad is announced only after its image has been copied to imgPath.
                        EventBus.getDefault().post(tokenAd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //是否更新
            try {
                PackageManager pManager = getContext().getPackageManager();
                PackageInfo pInfo = pManager.getPackageInfo(getContext().getPackageName(), 0);
                // Example: installed 10, lowest 8 and latest 12 posts the holder because 10 < 12;
                // installed 12 with no ban posts nothing.
                if (entity.Data.IsBanVersion || pInfo.versionCode < entity.Data.LowerestVersionCode
                        || pInfo.versionCode < entity.Data.AppVersionCode) {
                    TokenHolder holder = new TokenHolder(entity.Data);
                    // Sticky, so a subscriber that registers later still receives it.
                    EventBus.getDefault().postSticky(holder);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            retryCount++;
            if (retryCount < RETRY_COUNT) {
                // Token获取失败时重试，最多共请求3次
                Logger2.info(TAG, "第" + retryCount + "次重试获取Token");
                // Retries go through getToken rather than getTokenUncached and pass this same
                // callback.
                SystemApi.getToken(this);
            } else {
                Logger2.error(TAG, "获取Token失败，" + e.getMessage());
                TokenEntity tokenEntity = new TokenEntity();
                EventBus.getDefault().post(tokenEntity);
            }
        }
    };

    public TokenTask(ServiceHost service, Intent intent) {
        super(service, intent);
    }

    @Override
    public void run() {
        // onStart is called directly here, before the request is sent.
        mRequestListener.onStart();
        SystemApi.getTokenUncached(mRequestListener);
    }
}
