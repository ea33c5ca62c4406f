/*
 * Result of creating a group: a status code and the new id.
 */
package com.dortavel.decoration.entity;

/**
 * 创建同组
 * 
 */
public class NewGroupEntity {

    
    public int status; // 200;
    public int id;  //ID
}
