/*
 * Holds one page of Brand entries together with the page size.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class BrandData {

    /**
     *品牌列表
     */
    public List<Brand> BrandList;

    /**
     *每页数量
     */
    public int PageSize;
}
