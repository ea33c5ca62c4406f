/*
 * Groups the communities of one category under its name and CategoryId.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class CommunityListResponeEntity {
    public String CategoryName;
    public int CategoryId;
    public ArrayList<CommunityListEntity> CommunityList;
}
