package com.dortavel.decoration.wo.adapter;

import java.util.List;

/**
 * One row of the Wo feed (articles, cases, circle posts), as the feed delegates show it.
 */
public interface FeedItem {

    int getType();

    int getTargetId();

    String getTitle();

    String getUserName();

    String getTagName();

    String getPostTime();

    String getImageUrl();

    List<String> getImageList();

    int getViewCount();

    int getCommunityId();

    String getCommunityName();

    String getDescription();

    int getTopicCount();

    int getAttentionCount();

    int getFlag();

    int getIconType();

    boolean isChoice();

    boolean isOnTop();

    String getLink();
}
