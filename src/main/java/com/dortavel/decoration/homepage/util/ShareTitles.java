/*
 * Maps a share entity's type to a fixed Chinese page title.
 */
package com.dortavel.decoration.homepage.util;

import com.dortavel.decoration.utils.socialize.entity.IShareEntity;
import com.dortavel.decoration.utils.socialize.entity.ShareEntityType;

public class ShareTitles {
    public static String titleFor(IShareEntity entity) {
        String title;
        // A null entity throws a NullPointerException here because getType is called at once.
        switch (entity.getType()) {
            case ShareEntityType.TYPE_GROUP_INVITE:
                title = "群邀请";
                break;
            case ShareEntityType.TYPE_SHARE_USER:
                title = "个人主页";
                break;
            case ShareEntityType.TYPE_SHARE_ARTICLE:
                title = "文章详情";
                break;
            case ShareEntityType.TYPE_SHARE_TUAN:
                title = "团购详情";
                break;
            case ShareEntityType.TYPE_SHARE_WO_ACTIVITY:
                title = "活动详情";
                break;
            default:
                // Any other type yields null, so callers must handle a missing title.
                title = null;
                break;
        }
        return title;
    }
}
