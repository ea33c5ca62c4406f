/*
 * Holds several member counts, a page size, and two SuperiorEntity lists, one for managers and one
 * for users.
 */
package com.dortavel.decoration.circle.entity;

import java.util.ArrayList;

/**
 * Description: 高手详情
 *
 */
public class JsonSuperiorList {
    public int AttentionCount;
    public int NeighborCount;
    public int PageSize;
    public int TalentCount;
    public ArrayList<SuperiorEntity> ManagerList;
    public ArrayList<SuperiorEntity> UserList;
}
