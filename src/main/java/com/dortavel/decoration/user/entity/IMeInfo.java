package com.dortavel.decoration.user.entity;

/**
 * 个人信息项目接口
 */
public interface IMeInfo {
}
