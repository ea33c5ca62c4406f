package com.dortavel.decoration.homepage.util;

import com.dortavel.decoration.utils.socialize.entity.IShareEntity;

public class ShareTitles {
    /**
     * Maps the entity's type code to a share screen title. Any unlisted type returns null, so
     * callers must handle null.
     */
    public static String titleFor(IShareEntity entity) {
        String title;
        switch (entity.getType()) {
            case -1:
                title = "群邀请";
                break;
            case -2:
                title = "个人主页";
                break;
            case 3:
                title = "文章详情";
                break;
            case -4:
                title = "团购详情";
                break;
            case -5:
                title = "活动详情";
                break;
            default:
                title = null;
                break;
        }
        return title;
    }
}
