/*
 * Model for choosing a post type that only exposes the current user through UserModel.
 */
package com.dortavel.decoration.circle.model;

/**
 * 发帖类型选择页的model，提供当前用户
 */
public class SelectProjectModel extends UserModel {

    public SelectProjectModel(UserModelCallback callback) {
        super(callback);
    }
}
