/*
 * Registration reply holding only a message and a status code.
 */
package com.dortavel.decoration.entity;

/**
 * 注册返回
 * 
 */
public class RegistResultEntity {
    public String msg; // 成功
    public int status; // 200;
}
