/*
 * Maps one Wo list article onto the FeedItem interface so code written against FeedItem can show
 * it. Getters backed by a field return that field. The rest return fixed null, 0 or false, so this
 * item never reports a post time, single image url, community, description, counts of topics or
 * attention, or top and choice flags.
 */
package com.dortavel.decoration.api.entity;

import com.dortavel.decoration.wo.adapter.FeedItem;

import java.util.List;

public class WoListItemEntity implements FeedItem {
    public int ArticleId;
    public String Title;
    public List<String> ImageUrlList;
    public int ViewCount;
    public int Flag;
    public String FlagName;
    public int IconsType;
    public int UserId;
    public String UserName;
    public int SubjectType;
    public String LinkUrl;
    public String TagName;

    /**
     * Returns the field itself, so changes made through the returned list affect this item.
     */
    @Override
    public List<String> getImageList() {
        return ImageUrlList;
    }

    @Override
    public String getTitle() {
        return Title;
    }

    @Override
    public String getUserName() {
        return UserName;
    }

    @Override
    public String getTagName() {
        return TagName;
    }

    /**
     * No post time is carried, so callers always get null and must handle it.
     */
    @Override
    public String getPostTime() {
        return null;
    }

    @Override
    public boolean isOnTop() {
        return false;
    }

    /**
     * Always null here; this item's images come only from getImageList.
     */
    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public int getViewCount() {
        return ViewCount;
    }

    @Override
    public int getCommunityId() {
        return 0;
    }

    @Override
    public String getCommunityName() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getTopicCount() {
        return 0;
    }

    @Override
    public int getAttentionCount() {
        return 0;
    }

    public String getFlagName() {
        return FlagName;
    }

    @Override
    public int getFlag() {
        return Flag;
    }

    @Override
    public int getIconType() {
        return IconsType;
    }

    @Override
    public boolean isChoice() {
        return false;
    }

    @Override
    public String getLink() {
        return LinkUrl;
    }

    /**
     * The article is identified to the feed by ArticleId here and by SubjectType through getType.
     */
    @Override
    public int getTargetId() {
        return ArticleId;
    }

    @Override
    public int getType() {
        return SubjectType;
    }
}
