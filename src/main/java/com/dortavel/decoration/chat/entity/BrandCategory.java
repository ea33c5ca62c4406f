package com.dortavel.decoration.chat.entity;

/**
 * One brand category option. Value is the id and Selected is its checked state.
 */
public class BrandCategory {
    /**
     *品牌类型名称
     */
    public String Key;
    /**
     *品牌Id
     */
    public int Value;

    /**
     *是否选中
     */
    public boolean Selected;
}
