/*
 * Wraps one page of sample-room entries with the reported page size.
 */
package com.dortavel.decoration.api.entity;

import java.util.ArrayList;

public class ModelRoomResponse {
    public ArrayList<ModelRoomEntity> List;
    public int PageSize;
}
