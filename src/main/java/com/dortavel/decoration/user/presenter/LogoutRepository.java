/*
 * Declares a logout repository that turns a raw server response into a message for its callback.
 */
package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.base.model.BaseModel;

public interface LogoutRepository extends BaseModel{

    public interface LogoutCallback{
        void onMessage(String msg);
    }

    void handleResponse(String response);
}
