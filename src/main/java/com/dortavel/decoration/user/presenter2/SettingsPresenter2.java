/*
 * Loads a user's home profile and changes that user's block state through the chat API, reporting
 * to a UserInfoContract.View2. loadUserInfo and setBlocked send the requests, and two callback
 * fields receive the JSON reply, parse it with Gson into a JsonResponseEntity and update the view.
 * Each callback first checks that the view's host activity exists, so replies arriving after the
 * view is gone are dropped. setBlocked records the requested state in switchValue before sending,
 * because the success callback passes that value to the view. The model is a ContractRepository
 * built with this presenter as its callback.
 */
package com.dortavel.decoration.user.presenter2;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.ChatApi;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.ModelPresenter;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.user.contract.UserInfoContract;
import com.dortavel.decoration.user.entity.MeUserEntity;
import com.dortavel.decoration.user.presenter.ContractRepository;
import com.dortavel.decoration.user.presenter.ContractRepositoryImpl;
import com.dortavel.decoration.utils.Navigator;

public class SettingsPresenter2 extends ModelPresenter implements UserInfoContract.Presenter, ContractRepository.ContractCallback {

    /**
     * A single instance reused by every loadUserInfo call.
     */
    private ApiCallback<String> userInfoCallback = new ApiCallback<String>() {

        @Override
        public void onSuccess(String model) {
            if (getActivity() != null) {
                Gson gson = new Gson();
                parseUserInfo(model, gson);
            }
        }

        @Override
        public void onError(Throwable e) {
            // ApiException text comes from the API and goes to showLoadError. Any other failure shows a
            // fixed network-failure message.
            if (getActivity() == null) {
                return;
            }
            if (e instanceof ApiException) {
                ((UserInfoContract.View2) getView()).showLoadError(e.getMessage());
            } else {
                ((UserInfoContract.View2) getView()).showFailure(true, "服务器连接失败，请检查网络");
            }
        }
    };

    private ApiCallback<String> updateCallback = new ApiCallback<String>() {
        @Override
        public void onSuccess(String model) {
            if (getActivity() != null) {
                ((UserInfoContract.View2) getView()).showLoading();
                // Object type arguments are enough here, because only Message is read from this
                // reply.
                JsonResponseEntity response = new Gson().fromJson(model,
                        new TypeToken<JsonResponseEntity<Object, Object>>() {
                        }.getType());
                // Shows the server message, then hands the view the state saved by the latest
                // setBlocked call.
                Navigator.showMessage(getActivity(), response.Message);
                ((UserInfoContract.View2) getView()).setBlocked(switchValue);
            }
        }

        @Override
        public void onError(Throwable e) {
            // On failure the block button is enabled again so the user can retry, and only an
            // ApiException gets its message shown.
            if (getActivity() != null) {
                ((UserInfoContract.View2) getView()).showLoading();
                ((UserInfoContract.View2) getView()).enableBlockButton();
                if (e instanceof ApiException) {
                    Navigator.showMessage(getActivity(), e.getMessage());
                } else {
                    NetworkUtils.isNetworkAvailable(getActivity());
                }
            }
        }
    };

    /**
     * Boxed value. It stays null until setBlocked runs, and it holds the last requested block state
     * for updateCallback to report.
     */
    private Boolean switchValue;

    @Override
    public BaseModel provideModel() {
        return newRepository();
    }

    @Override
    public void attachView(MvpView view) {
        // Casts to UserInfoContract.View2, so attaching any other MvpView throws
        // ClassCastException.
        this.bindView((UserInfoContract.View2) view);
    }

    private Activity getActivity() {
        // Null whenever no view is bound; every callback uses this as its detach check.
        return getView() == null ? null : ((UserInfoContract.View2) getView()).host();
    }

    public ContractRepository newRepository() {
        return new ContractRepositoryImpl(this);
    }

    @Override
    public void setBlocked(String neteaseId, boolean blocked) {
        // Saved before the request goes out. With setBlocked(id, true) then setBlocked(id, false)
        // before either reply, both successes report false.
        switchValue = blocked;
        ChatApi.setUserBlocked(neteaseId, blocked, updateCallback);
        // hideLoading runs right after the request is issued, not when it completes.
        if (getActivity() != null) {
            ((UserInfoContract.View2) getView()).hideLoading();
        }
    }

    @Override
    public void loadUserInfo(int userId) {
        UserApi.getUserHome(userInfoCallback, userId);
    }

    private void parseUserInfo(String userInfo, Gson gson) {
        // The TypeToken types Data as MeUserEntity, which is what makes the cast below valid when
        // Status is 1.
        JsonResponseEntity response = (JsonResponseEntity) gson.fromJson(userInfo, new TypeToken<JsonResponseEntity
                <MeUserEntity, Object>>() {
        }.getType());
        // Only Status 1 shows user info. Any other status shows the server Message through
        // showFailure(false, ...).
        if (response.Status == 1) {
            ((UserInfoContract.View2) getView()).showUserInfo((MeUserEntity) response.Data);
        } else {
            ((UserInfoContract.View2) getView()).showFailure(false, response.Message);
        }
    }

    public void bindView(UserInfoContract.View2 view) {
        super.attachView(view);
        // attachView routes here, so every view bind also calls cancel() on both shared callback
        // instances.
        userInfoCallback.cancel();
        updateCallback.cancel();
    }
}
