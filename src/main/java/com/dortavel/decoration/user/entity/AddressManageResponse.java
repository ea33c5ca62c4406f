/*
 * Holds one page of shipping addresses with its page size and total count.
 */
package com.dortavel.decoration.user.entity;

import java.util.ArrayList;

public class AddressManageResponse {

    public ArrayList<AddressManageEntity> List;
    public int PageSize;
    public int TotalCount;
}
