/*
 * Maps a share entity type to a short Chinese tip text naming what was sent. Several types share
 * one text, and any other type gives an empty string.
 */
package com.dortavel.decoration.utils.im;

import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;

/**
 * 分享类型对应的文本
 */
public final class ShareTipText {
    public static String getTipText(int type) {
        String tipText = "";
        switch (type) {
            case ShareEntityType.TYPE_SHARE_POST:   // 帖子
            case ShareEntityType.TYPE_SHARE_ARTICLE:
                tipText = "发来了一个帖子链接";
                break;
            case ShareEntityType.TYPE_SHARE_WENWEN:
            case ShareEntityType.TYPE_SHARE_ANSWER: // 论坛
                tipText = "发来了一条论坛问问";
                break;
            case ShareEntityType.TYPE_SHARE_WO_ACTIVITY:
            case ShareEntityType.TYPE_SHARE_TUAN:
                tipText = "发来了一条超链接";
                break;
            case ShareEntityType.TYPE_SHARE_IMAGE:
                tipText = "发来了一张图片";
                break;
            case ShareEntityType.TYPE_SHARE_USER: // 名片
                tipText = "发来了一个个人名片";
                break;
            // Unmatched types keep the empty string set at the start, so the result is never null.
            default:
                break;
        }
        return tipText;
    }
}
