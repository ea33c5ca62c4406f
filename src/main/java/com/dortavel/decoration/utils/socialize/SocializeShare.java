/*
 * Sends text, a picture, an image link or a web page to QQ, WeChat or Weibo and reports the
 * outcome to a ShareListener. Each public method picks a platform branch. QQ gets a Bundle of
 * parameters and Weibo gets a WeiboMultiMessage. Any other number falls through to WeChat, where 4
 * posts to moments and every other value goes to a chat. QQ takes pictures only as file paths, so
 * saveImage first writes bitmaps to the cache. App ids and Weibo settings come from SocialAuth.
 */
package com.dortavel.decoration.utils.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dortavel.decoration.utils.socialize.listener.ShareListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares text, a picture or a web page to QQ (1), WeChat chats (3), WeChat moments (4) or
 * Weibo (5) through the platform's SDK.
 */
public final class SocializeShare {
    /**
     * QQ, WEIBO and WECHAT_TIMELINE decide the branches; passing 3, or any unlisted number, lands
     * in a WeChat chat.
     */
    private static final int QQ = 1, WECHAT_SESSION = 3, WECHAT_TIMELINE = 4, WEIBO = 5;

    public static void shareText(Activity activity, int platform, String text, ShareListener listener) {
        if (platform == QQ) {
            // For QQ the text fills both title and summary, with request type 1 and no image.
            Bundle params = qqParams(1, text, text, null);
            shareToQQ(activity, params, listener);
        } else if (platform == WEIBO) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = textObject(text);
            shareToWeibo(activity, message, listener);
        } else {
            WXTextObject object = new WXTextObject();
            object.text = text;
            WXMediaMessage message = new WXMediaMessage(object);
            // The text is set both as the object's text and as the message description.
            message.description = text;
            shareToWechat(activity, platform, message, listener);
        }
    }

    public static void shareImage(Activity activity, int platform, Bitmap bitmap, ShareListener listener) {
        if (platform == QQ) {
            Bundle params = qqParams(5, null, null, null);
            // Type 5 with a local file path; if saving fails, the path stored is null.
            params.putString("imageLocalUrl", saveImage(activity, bitmap));
            shareToQQ(activity, params, listener);
        } else if (platform == WEIBO) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            ImageObject image = new ImageObject();
            image.setImageObject(bitmap);
            message.imageObject = image;
            shareToWeibo(activity, message, listener);
        } else {
            // WeChat and Weibo take the bitmap itself instead of a file.
            WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
            shareToWechat(activity, platform, message, listener);
        }
    }

    public static void shareImageUrl(Activity activity, int platform, String imageUrl, ShareListener listener) {
        if (platform == QQ) {
            shareToQQ(activity, qqParams(1, null, null, imageUrl), listener);
        } else {
            // Only QQ shares the image by URL; every other platform gets the URL as plain text
            // through shareText.
            shareText(activity, platform, imageUrl, listener);
        }
    }

    public static void shareWebpage(Activity activity, int platform, String title, String summary, String url,
                                    Bitmap thumb, ShareListener listener) {
        if (platform == QQ) {
            Bundle params = qqParams(1, title, summary, null);
            params.putString("targetUrl", url);
            params.putString("imageLocalUrl", saveImage(activity, thumb));
            shareToQQ(activity, params, listener);
        } else if (platform == WEIBO) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            // Weibo gets the title and link as one text, for example title "Kitchen" and url "u"
            // give "Kitchen u", plus the thumbnail as its picture.
            message.textObject = textObject(title + " " + url);
            ImageObject image = new ImageObject();
            image.setImageObject(thumb);
            message.imageObject = image;
            shareToWeibo(activity, message, listener);
        } else {
            shareToWechat(activity, platform, webpage(title, summary, url, thumb), listener);
        }
    }

    public static void shareWebpageUrl(Activity activity, int platform, String title, String summary, String url,
                                       String imageUrl, ShareListener listener) {
        if (platform == QQ) {
            Bundle params = qqParams(1, title, summary, imageUrl);
            params.putString("targetUrl", url);
            shareToQQ(activity, params, listener);
        } else if (platform == WEIBO) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            // Weibo gets text only; the image URL is not sent to it.
            message.textObject = textObject(title + " " + url);
            shareToWeibo(activity, message, listener);
        } else {
            // WeChat gets no thumbnail here, because webpage is passed null.
            shareToWechat(activity, platform, webpage(title, summary, url, null), listener);
        }
    }

    /**
     * Puts the common QQ share fields in a Bundle; a null title, summary or imageUrl is stored as
     * a null value.
     */
    private static Bundle qqParams(int type, String title, String summary, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", type);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", "哇窝");
        return params;
    }

    /**
     * Creates a new Tencent instance for each share and maps its three callbacks directly onto the
     * listener; a UiError's errorMessage becomes the exception message.
     */
    private static void shareToQQ(Activity activity, Bundle params, final ShareListener listener) {
        Tencent tencent = Tencent.createInstance(SocialAuth.QQ_APP_ID, activity.getApplicationContext());
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                listener.onSuccess();
            }

            @Override
            public void onError(UiError error) {
                listener.onError(new Exception(error.errorMessage));
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    private static WXMediaMessage webpage(String title, String summary, String url, Bitmap thumb) {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = summary;
        if (thumb != null) {
            // The thumbnail is scaled to 120 by 120 pixels with filtering before it is attached; a
            // null thumb leaves the message without one.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        }
        return message;
    }

    /** WeChat shows its own result screen; the share counts as done once WeChat has it. */
    private static void shareToWechat(Activity activity, int platform, WXMediaMessage message, ShareListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, SocialAuth.WECHAT_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            listener.onError(new Exception("请先安装微信客户端"));
            return;
        }
        api.registerApp(SocialAuth.WECHAT_APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags each request with the current time in milliseconds.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // 4 posts to moments; any other platform number sends to a chat.
        req.scene = platform == WECHAT_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (api.sendReq(req)) {
            listener.onSuccess();
        } else {
            listener.onError(new Exception("分享失败"));
        }
    }

    private static TextObject textObject(String text) {
        TextObject object = new TextObject();
        object.text = text;
        return object;
    }

    private static void shareToWeibo(Activity activity, WeiboMultiMessage message, final ShareListener listener) {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, SocialAuth.WEIBO_APP_KEY);
        api.registerApp();
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        AuthInfo authInfo = new AuthInfo(activity, SocialAuth.WEIBO_APP_KEY, SocialAuth.WEIBO_REDIRECT_URL, SocialAuth.WEIBO_SCOPE);
        // Errors and cancels come through this listener. Its onComplete does nothing, and success
        // is reported below when sendRequest returns true.
        boolean sent = api.sendRequest(activity, request, authInfo, "", new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
            }

            @Override
            public void onWeiboException(WeiboException e) {
                listener.onError(e);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
        // When sendRequest returns false, no listener call is made from here.
        if (sent) {
            listener.onSuccess();
        }
    }

    /** QQ takes pictures as files. */
    private static String saveImage(Activity activity, Bitmap bitmap) {
        if (bitmap == null) return null;
        // Uses the external cache, or the internal cache when the external one is null. Every call
        // writes the same share.jpg, so a later share overwrites the earlier picture.
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "share.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes JPEG at quality 90; any failure in opening, writing or closing returns null
            // instead of a path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private SocializeShare() {
    }
}
