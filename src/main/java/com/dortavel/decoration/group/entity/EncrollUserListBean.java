/*
 * Holds one enrolled user of an activity. Equality and hash use only UserId, so two records with
 * the same UserId but a different EnrollId or SourceType count as the same user in sets, maps and
 * list lookups.
 */
package com.dortavel.decoration.group.entity;

public class EncrollUserListBean {

    public int UserId;
    public String UserName;
    public String UserFace;
    public String PhoneNumber;
    public int JoinCount;
    public long EnrollTime;
    public int ActivityId;
    public int EnrollId;
    public int SourceType;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        EncrollUserListBean that = (EncrollUserListBean) obj;
        return this.UserId == that.UserId;
    }

    @Override
    public int hashCode() {
        return UserId;
    }
}
