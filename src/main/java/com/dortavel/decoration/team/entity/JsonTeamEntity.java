/*
 * Public-field data holder for one team card: id, title and summary with day and night
 * JsonGroupTextColor values, an image, counters and a link type.
 */
package com.dortavel.decoration.team.entity;

public class JsonTeamEntity {
    public int Id;
    public String Title;
    public String ImageUrl;
    public JsonGroupTextColor TitleColor;
    public String Summary;
    public JsonGroupTextColor SummaryColor;
    public int GroupCount;
    public int MemberCount;
    public int ActionCount;
    public int LinkType;
    public JsonGroupTextColor NightTitleColor;
    public JsonGroupTextColor NightSummaryColor;
}
