/*
 * Fetches a group deal's details and sends bargain requests through TuanApi, parsing each reply
 * with the shared Gson from GsonProvider. The presenter keeps no state of its own: the tuan and
 * user ids come in with each call, and results go straight to TuanDetailsView. Refresh indicators
 * are closed from the response, error and finish callbacks.
 */
package com.dortavel.decoration.wa.presenter;

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.TuanApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.TuanDetailsEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wa.contract.TuanDetailsContract;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TuanDetailPresenter extends BasePresenter<TuanDetailsContract.TuanDetailsView> implements TuanDetailsContract.TuanDetailsPresenter {
    @Override
    public void loadTuanDetails(int tuanId, int userId) {
        TuanApi.getTuanDetail(tuanId, userId, new ApiCallback() {
            @Override
            public void onResponse(Object data){
                String response = (String) data;
                // Only the view is null-checked here, while onError also requires a context.
                if (getView() != null) {
                    // finishRefresh is also called in onFinished, so it must tolerate being called
                    // twice for one request.
                    getView().finishRefresh();
                    Type type = new TypeToken<JsonResponseEntity<TuanDetailsEntity, Object>>(){}.getType();
                    // Status and Message are not read; showDetails receives Data as parsed.
                    JsonResponseEntity entity = GsonProvider.getGson().fromJson(response, type);
                    getView().showDetails(((TuanDetailsEntity) entity.Data));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (getView() != null && getView().getContext() != null) {
                    getView().finishRefresh();
                    // An ApiException shows its message and puts the view back into its loading
                    // state. For other errors the network-error view appears only when
                    // checkNetwork returns false.
                    if (throwable instanceof ApiException) {
                        Navigator.showMessage(getView().getContext(), throwable.getMessage());
                        getView().showLoading();
                    } else if (!NetworkUtils.checkNetwork(getView().getContext())) {
                        getView().showNetworkError();
                    }
                }
            }

            @Override
            public void onFinished() {
                // Keeps the base callback's finish handling before closing the refresh.
                super.onFinished();
                if (getView() != null) {
                    getView().finishRefresh();
                }
            }
        });
    }

    @Override
    public void bargain(int tuanId, int userId) {
        TuanApi.bargain(tuanId, userId, new ApiCallback() {
            @Override
            public void onResponse(Object data){
                String response = (String) data;
                if (getView() != null) {
                    Type type = new TypeToken<JsonResponseEntity<Object, Object>>(){}.getType();
                    // Data is not used; the raw Status and Message are passed on, and the view
                    // decides what they mean.
                    JsonResponseEntity entity = GsonProvider.getGson().fromJson(response, type);
                    getView().showStatus(entity.Status, entity.Message);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (getView() != null && getView().getContext() != null) {
                    if (throwable instanceof ApiException) {
                        Navigator.showMessage(getView().getContext(), throwable.getMessage());
                    } else {
                        // The result of checkNetwork is ignored here, so the view is left
                        // unchanged.
                        NetworkUtils.checkNetwork(getView().getContext());
                    }
                }
            }
        });
    }

}
