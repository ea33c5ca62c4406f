/*
 * Holds a numeric Status and a Message, shared by the detail and status entities that extend it.
 */
package com.dortavel.decoration.circle.entity;

/**
 * Description: Entity基类
 *
 */
public class BaseEntity {
    public int Status;
    public String Message;
}
