package com.dortavel.decoration.user.presenter2;

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.user.contract.ValueCheckContract;
import com.dortavel.decoration.user.presenter.LogoutRepository;
import com.dortavel.decoration.user.presenter.LogoutRepositoryImpl;

/**
 * Presenter for the signature edit view. Its model is a LogoutRepository that is created with this
 * presenter as its LogoutCallback.
 */
public class MePresenter2 extends ViewBoundPresenter implements ValueCheckContract.Presenter, LogoutRepository.LogoutCallback {

    @Override
    public BaseModel provideModel() {
        // Each call builds a new repository bound to this presenter, so this must keep returning a
        // LogoutRepository for the cast in saveSignature to hold.
        return newRepository();
    }

    public LogoutRepository newRepository() {
        return new LogoutRepositoryImpl(this);
    }

    @Override
    public void saveSignature(String signature) {
        // The server reply is passed straight to the model. Failures are handled below, and
        // depending on the network check they go to showProgress or showError.
        UserApi.updateSign(new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                ((LogoutRepository) getModel()).handleResponse(model);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()) {
                    if (!NetworkUtils.isNetworkAvailable(((ValueCheckContract.View2) getView()).getContext())) {
                        ((ValueCheckContract.View2) getView()).showProgress();
                    } else {
                        ((ValueCheckContract.View2) getView()).showError(e.getMessage());
                    }
                }
            }
        }, signature);
    }

    @Override
    public void onMessage(String msg) {
        if (!isViewDetached()) {
            ((ValueCheckContract.View2) getView()).finishSaved(msg);
        }
    }
}
