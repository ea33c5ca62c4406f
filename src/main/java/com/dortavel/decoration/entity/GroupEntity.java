/*
 * Group list row with logos, type name and clickCount, explicitly starting at 0.
 */
package com.dortavel.decoration.entity;

public class GroupEntity {
    public int groupId;
    public int clickCount = 0;
    public String title;
    public String intro;
    public String logo;
    public String adLogo;
    public String typeName;
    public int isSelType;
}
