/*
 * Holds one feed row's fields and exposes them through FeedItem getters, mostly by returning a
 * field directly. Some getters read a field under another name: getTargetId returns Id, getType
 * returns SubjectType, getLink returns LinkUrl, getViewCount returns BrowseCount, getTitle returns
 * Subject, and getImageList returns IconUrlList. isOnTop is derived from Prefix and not stored.
 */
package com.dortavel.decoration.circle.entity;

import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.wo.adapter.FeedItem;

import java.util.List;

public class SubjectListEntity implements FeedItem {
	public int Id;
	public int SubjectType;
	public String Prefix;
	public String Subject;
	public int UserId;
	public int CommunityId;
	public String UserName;
	public String TalentName;
	public String UserFace;
	public String PostTime;
	public int ReplyCount;
	public boolean IsHot;
	public boolean HasImage;
	public int TopicCount;
	public int AttentionCount;
	public int IconType;
	public String Description;
	public String ImageUrl;
	public String CommunityName;// 圈子名字
	public String LinkUrl;// h5链接
	public String ReplyTime;//最新回复时间
	public int TagId;
	public String TagName;
	public String LocationName;
	public int BrowseCount;
	public int FansCount;
	public int Flag;
	public boolean IsChoice;
	public int CommunityType;
	public String Title;
	public List<String> IconUrlList;
	@Override
	public boolean isChoice() {
		return IsChoice;
	}

	@Override
	public int getCommunityId() {
		return CommunityId;
	}

	@Override
	public String getPostTime() {
		return PostTime;
	}

	@Override
	public boolean isOnTop() {
		// Pinned state is derived from Prefix: any non-empty Prefix counts as on top, and an empty
		// one does not.
		return !StringUtils.isEmpty(Prefix);
	}

	@Override
	public String getImageUrl() {
		return ImageUrl;
	}

	@Override
	public String getCommunityName() {
		return CommunityName;
	}

	@Override
	public String getDescription() {
		return Description;
	}

	@Override
	public int getTopicCount() {
		return TopicCount;
	}

	@Override
	public int getAttentionCount() {
		return AttentionCount;
	}

	@Override
	public int getTargetId() {
		return Id;
	}

	@Override
	public int getType() {
		return SubjectType;
	}

	@Override
	public String getLink() {
		return LinkUrl;
	}

	@Override
	public int getIconType() {
		return IconType;
	}

	@Override
	public int getFlag() {
		return Flag;
	}

	public String getFlagName() {
		// Always returns null, so callers must handle a missing flag name.
		return null;
	}

	@Override
	public int getViewCount() {
		return BrowseCount;
	}

	@Override
	public String getTagName() {
		return TagName;
	}

	@Override
	public String getUserName() {
		return UserName;
	}

	@Override
	public String getTitle() {
		// Returns Subject, not the Title field; none of the getters here read Title.
		return Subject;
	}

	@Override
	public List<String> getImageList() {
		// Returns the list reference itself, which may be null when no icons were set.
		return IconUrlList;
	}

}
