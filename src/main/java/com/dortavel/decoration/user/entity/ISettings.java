package com.dortavel.decoration.user.entity;

/**
 * 设置项目接口
 */
public interface ISettings {
}
