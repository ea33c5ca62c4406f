/*
 * Asks the server whether the current session is still logged in and brings the local user state
 * into line with the answer. run only sends the request. The anonymous callback parses the JSON
 * reply and stores and logs in the user only when they are logged in and have a bound mobile
 * number. Every other reply logs out.
 */
package com.dortavel.decoration.service.task;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.entity.IsLoginEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.UserNameLoginEntity;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.service.ServiceHost;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.UserSession;

import java.lang.reflect.Type;

/**
 * 自动登录任务
 */
public class AutoLoginTask extends BaseTask {
    private ApiCallback mRequestListener = new ApiCallback() {
        // TypeToken keeps the generic type, so Gson can fill both type parameters of the response
        // entity.
        private Type type = new TypeToken<JsonResponseEntity<IsLoginEntity, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object response) {
            handleLoginResponse((String) response);
        }

        public void handleLoginResponse(String response) {
            JsonResponseEntity<IsLoginEntity, Object> entity = GsonProvider.getGson()
                    .fromJson(response, type);
            if (!entity.Data.IsLogin){
                UserSession.logout();
            }else if (!entity.Data.UserInfo.IsBindMobile)
            {
                UserSession.logout();
            }else
            {
                // The user is stored as the current one before the session is marked as logged in.
                new UserStore().replaceCurrent(UserNameLoginEntity.toUser(entity.Data.UserInfo));
                UserSession.login(UserNameLoginEntity.toUser(entity.Data.UserInfo));
            }
        }

        @Override
        public void onError(Throwable e) {
            // An ApiException carries a server message, which is shown as it is; any other
            // throwable is treated as a network failure.
            if (e instanceof ApiException) {
                toast(e.getMessage());
            } else {
                NetworkUtils.showNetworkError(getContext());
            }
        }
    };

    public AutoLoginTask(ServiceHost service, Intent intent) {
        super(service, intent);
    }

    @Override
    public void run() {
        // Returns right after starting the request; the outcome arrives later through
        // mRequestListener.
        UserApi.isLogin(mRequestListener);
    }
}
