package com.dortavel.decoration.utils.im;

/**
 * 分享类型对应的文本
 */
public final class ShareTipText {
    /**
     * Types that share a text share a case. Any unlisted type returns the empty starting value.
     */
    public static String getTipText(int type) {
        String tipText = "";
        switch (type) {
            case 0:   // 帖子
            case 3:
                tipText = "发来了一个帖子链接";
                break;
            case 1:
            case 2: // 论坛
                tipText = "发来了一条论坛问问";
                break;
            case -5:
            case -4:
                tipText = "发来了一条超链接";
                break;
            case -3:
                tipText = "发来了一张图片";
                break;
            case -2: // 名片
                tipText = "发来了一个个人名片";
                break;
            default:
                break;
        }
        return tipText;
    }
}
