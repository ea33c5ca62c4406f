/*
 * One page of photo results, with the page size.
 */
package com.dortavel.decoration.api.entity;

import java.util.List;

public class WoPhotoEntity {
    public int PageSize;
    public List<PhotoListResult> List;
}
