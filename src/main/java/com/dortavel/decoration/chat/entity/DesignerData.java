/*
 * Holds one page of Designer entries together with the page size.
 */
package com.dortavel.decoration.chat.entity;

import java.util.List;

public class DesignerData {

    /**
     *设计师列表
     */
    public List<Designer> DesignerList;

    /**
     *每页数量
     */
    public int PageSize;
}
