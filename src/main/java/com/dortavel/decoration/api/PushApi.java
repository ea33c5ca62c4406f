package com.dortavel.decoration.api;

import com.dortavel.decoration.base.ResultCallback;
import com.dortavel.decoration.base.config.PushConfig;
import com.dortavel.decoration.network.ApiCallback;

/**
 * Push binding reports.
 */
public class PushApi {

    /**
     * Reports the Baidu push channel of this device (push platform 1) as its push token.
     */
    public static void submitPushToken(final ResultCallback callback) {
        SystemApi.updatePushToken(1, PushConfig.channelId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
