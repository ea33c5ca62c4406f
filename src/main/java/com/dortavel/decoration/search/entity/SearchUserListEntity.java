/*
 * A user row in topic search results: id, name and face image.
 */
package com.dortavel.decoration.search.entity;

public class SearchUserListEntity implements SearchTopic {
    public int UserId;
    public String UserName;
    public String UserFace;
}
