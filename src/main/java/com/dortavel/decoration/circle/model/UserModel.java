/*
 * Base model that stores the callback passed at construction for subclasses and answers
 * getUserInfo by reading the current user from UserSession, so the result reflects whoever is
 * signed in at call time.
 */
package com.dortavel.decoration.circle.model;

import android.content.Context;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.utils.UserSession;

/**
 * 用户信息model
 */
public class UserModel implements BaseModel {

    public interface UserModelCallback {
    }

    protected UserModelCallback callback;

    public UserModel(UserModelCallback callback) {
        this.callback = callback;
    }

    /**
     * 当前登录用户
     */
    public User getUserInfo(Context context) {
        return UserSession.getCurrentUser();
    }
}
