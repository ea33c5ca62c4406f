/*
 * Holds one contact search result: a user id, a name and a face image.
 */
package com.dortavel.decoration.search.entity;

public class SearchContactEntity implements SearchContact {
    public int UserId;
    public String UserName;
    public String UserFace;
}
