package com.dortavel.decoration.entity;

/**
 * 排期类型
 * 
 */
public class TypeEntity {

    /**
     * typeName : 任务 typeValue : '0'
     */

    public String typeName;
    public int typeValue;

}
