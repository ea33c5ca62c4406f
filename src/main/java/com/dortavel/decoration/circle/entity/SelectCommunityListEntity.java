/*
 * Wraps the list of selectable communities in one field named List.
 */
package com.dortavel.decoration.circle.entity;

import java.util.ArrayList;

public class SelectCommunityListEntity {
    public ArrayList<SelectCommunityEntity> List;
}
