/*
 * Parses a logout response with ResponseUtils and hands the response's Message text to the
 * callback given at construction. The hand-off happens synchronously on the calling thread.
 */
package com.dortavel.decoration.user.presenter;

import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.user.upload.ResponseUtils;

public class LogoutRepositoryImpl implements LogoutRepository {

    private LogoutCallback callback;

    public LogoutRepositoryImpl(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(String json) {
        JsonResponseEntity response = ResponseUtils.parseResponse(json);
        callback.onMessage(response.Message);
    }
}
