/*
 * One page number in a pager, with a flag marking the selected page.
 */
package com.dortavel.decoration.entity;

/**
 * 页码
 * 
 */
public class PageEntity {

    public int pageNum;
    public boolean isSelected;
}
