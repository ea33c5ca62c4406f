/*
 * Opens the screen for a tapped feed item through Navigator, choosing it by the item's type code,
 * and returns whether anything was opened.
 */
package com.dortavel.decoration.utils;

import android.app.Activity;

import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.wo.adapter.FeedItem;

public final class ItemActionHandler {

    public static boolean handleItemAction(Activity activity, FeedItem item) {
        boolean handled = true;
        // Types -3, 0, 1, 2 and 3 open fixed screens keyed by community id or target id, type -2
        // opens nothing, and every other type falls back to the item's link.
        switch (item.getType()) {
            case -3:
                Navigator.openCommunityHome(activity, item.getCommunityId());
                break;

            case -2:
                handled = false;
                break;

            case 0:
                Navigator.openCommentDetail(activity, 0, item.getCommunityId(), item.getTargetId());
                break;

            case 1:
                Navigator.openYewenAnswerDetails(activity, item.getTargetId(), item.getCommunityId());
                break;

            case 2:
                Navigator.openYewenAnswerFromQuestion(activity, item.getTargetId(), item.getCommunityId());
                break;

            case 3:
                Navigator.openWaDetailsByArticle(activity, item.getTargetId());
                break;

            // Example: type 7 with a non-empty link opens it in the browser and returns true; with
            // an empty link nothing opens and the method returns false.
            default:
                String url = item.getLink();
                if (!StringUtils.isEmpty(url))
                    Navigator.openBrowser(activity, url);
                else
                    handled = false;
                break;
        }

        return handled;
    }
}
