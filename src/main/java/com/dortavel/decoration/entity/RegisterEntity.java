package com.dortavel.decoration.entity;

/**
 * 注册
 * 
 */
public class RegisterEntity {
    /**
     * msg carries the verification code text next to status.
     */
    public String msg; // 验证码：；
    public int status; // 200代表成功
}
