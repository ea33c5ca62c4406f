/*
 * Plain data holder for one topic search result: subject text and link, its tag and community, the
 * posting user, counters and display flags. It implements SearchTopic, so one topic list can mix
 * it with user rows and header rows.
 */
package com.dortavel.decoration.search.entity;

import java.util.List;

public class SearchSubjectListEntity implements SearchTopic {
    public int TagId;
    public String TagName;
    public int Flag;
    public int SubjectType;
    public String Prefix;
    public int IconType;
    public int Id;
    public String Subject;
    public long PostTime;
    public int ReplyCount;
    public int CommunityId;
    public String CommunityName;
    public String LinkUrl;
    public int BrowseCount;
    public long ReplyTime;
    public int UserId;
    public String UserFace;
    public String UserName;
    public String TalentName;
    public boolean IsChoice;
    public boolean HasImage;
    public boolean IsHot;
    public String LocationName;
    public List<String> IconUrlList;
}
