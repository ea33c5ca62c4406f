/*
 * Handles a tapped WeChat link. For a weixin.qq.com link it copies the description of the picture
 * whose url matches the shown image and opens the WeChat app; any other link opens in the in-app
 * browser with its QR flag set.
 */
package com.dortavel.decoration.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.api.entity.CommentPic;

import java.util.ArrayList;

public final class WeChatHelper {
    /**
     * A null wechatUrl does nothing.
     */
    public static void copyWeChatAccount(Context context, ArrayList<CommentPic> pictures, String currentImageUrl, String wechatUrl) {

        if (wechatUrl != null) {
            // The lowercase copy makes the host match case-insensitive for both http and https.
            String lowerUrl = wechatUrl.toLowerCase();
            boolean isWeChatAccount = lowerUrl.contains("http://weixin.qq.com/") || lowerUrl.contains("https://weixin.qq.com/");
            String des = "";
            // The description is looked up only for WeChat account links; the first picture whose
            // url equals currentImageUrl wins.
            if (currentImageUrl != null
                    && pictures != null
                    && isWeChatAccount) {

                for (CommentPic picture : pictures) {
                    if (currentImageUrl.equals(picture.url)) {
                        des = picture.des;
                        break;
                    }
                }

            }
            // Example: a weixin.qq.com link whose matching picture has des "abc" shows the toast,
            // copies "abc" and opens WeChat. A blank des for the same link opens WeChat without
            // copying, and any other link goes to the browser.
            if (des != null && !"".equals(des.trim())) {
                Navigator.showMessage(context, "已复制该微信账号,请粘贴至微信至微信搜索");
                StringUtils.copyToClipboard(context, des);
                openWeChat(context);
            } else {
                if (isWeChatAccount)
                    openWeChat(context);
                else {
                    Navigator.openBrowserWithQrFlag(context, wechatUrl, true);
                }
            }
        }
    }

    private static void openWeChat(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Asks the PackageManager for WeChat's launch intent by package name; the result is null
        // when the app is not installed.
        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            context.startActivity(intent);
        } else {
            Navigator.showMessage(context, "未安装微信，请先下载微信后打开！");

        }
    }
}
