/*
 * Public-field data holder for one praise entry: user, source type and a string time.
 */
package com.dortavel.decoration.team.entity;

public class JsonGroupDynamicPraiseEntity {
    public int UserId;
    public String UserName;
    public String UserFace;
    public int SourceType;
    public String PraiseTime;
}
