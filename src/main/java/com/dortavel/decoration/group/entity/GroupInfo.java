/*
 * Describes one group. It covers the group's identity, type, location, status and activity
 * figures, and its member count next to MemberLimit. It also holds the administrator's id, name,
 * face and source type, with CreateTime kept as a string.
 */
package com.dortavel.decoration.group.entity;

public class GroupInfo {
        public String CreateTime;
        public int Grade;
        public int GroupId;
        public String GroupImage;
        public String GroupIntro;
        public String GroupName;
        public int GroupStatus;
        public int GroupType;
        public String GroupTypeName;
        public int JoinStatus;
        public int Liveness;
        public String LocationName;
        public int LocationType;
        public int MemberCount;
        public int MemberLimit;  //社群人数上限
        public String TribeId;

        public int AdminUserId;
        public String AdminUserName;
        public String AdminUserFace;
        public int AdminSourceType;
}
