/*
 * Holds one page of team cards together with the page size.
 */
package com.dortavel.decoration.team.entity;

import java.util.ArrayList;

public class JsonTeamListEntity {
    public ArrayList<JsonTeamEntity> List;
    public int PageSize;
}
