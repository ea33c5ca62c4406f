/*
 * Wraps a list of categories, each carrying its own community list.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class CommunityListRespone {
    public ArrayList<CommunityListResponeEntity> List;
}
