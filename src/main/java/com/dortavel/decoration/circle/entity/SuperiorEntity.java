/*
 * Plain data holder for one user entry: grade, face, fan count, owner and follow flags, chat
 * account and a talent array.
 */
package com.dortavel.decoration.circle.entity;

public class SuperiorEntity {
    public int UserId;
    public int UserGrade;
    public String UserName;
    public String UserFace;
    public int FansCount;
    public boolean IsOwner;
    public boolean IsAttention;
    public String IMAccount;
    public String[] Talent;
}
