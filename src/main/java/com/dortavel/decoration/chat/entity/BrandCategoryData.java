/*
 * Wraps a list of BrandCategory entries in one data object.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class BrandCategoryData {

    /**
     *品牌类目列表
     */
    public List<BrandCategory> BrandCategoryList;
}
