/*
 * One page of participants, with the total Count and the page size.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class TuanParticipationResponse {
    public int Count;
    public int PageSize;
    public ArrayList<TuanParticipationEntity> List;
}
