/*
 * Runs a community detail screen: loadCommunity fetches the community and shows its data, and
 * toggleCollect sends the collect or uncollect request and flips the view's collected state when a
 * response arrives. Both requests reuse callback objects held in fields. cancelRequests cancels
 * and nulls those fields, so it must come after every load and collect call. The navigation
 * helpers act only while the view and its context still exist.
 */
package com.dortavel.decoration.circle.answerdetails;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.CommunityApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.circle.contract.CommunityContract;
import com.dortavel.decoration.circle.entity.CollectListEntity;
import com.dortavel.decoration.circle.entity.CommunityInfoEntity;
import com.dortavel.decoration.circle.entity.CommunityShareInfoEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CommunityDetailsPresenter extends BasePresenter<CommunityContract.View2> implements CommunityContract.Presenter {

    /**
     * Shows the loading indicator when a request starts and hides it on completion or error.
     */
    private ApiCallback collectCallback = new ApiCallback() {
        // The Gson type is built once per callback and reused for every response.
        private Type type = new TypeToken<JsonResponseEntity<CollectListEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object o) {
            onSuccess((String) o);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (!isViewDetached()) {
                getView().setLoading(true);
            }
        }

        // The server message is shown whatever the status, and then the collected state flips.
        public void onSuccess(String response) {
            // Parsing happens before the view check, so a reply is parsed even if the screen is
            // gone.
            JsonResponseEntity<CollectListEntity, Object> result = GsonProvider.getGson().fromJson(response, type);
            if (!isViewDetached()) {
                Navigator.showMessage(getView().getContext(), result.Message);
                getView().toggleCollected();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!isViewDetached()) {
                getView().setLoading(false);
                // Only API errors show a message; other errors show nothing, whether or not the
                // network is up.
                if (e instanceof ApiException) {
                    Navigator.showMessage(getView().getContext(), e.getMessage());
                } else if (!NetworkUtils.isNetworkAvailable(getView().getContext())) {
                    // nothing to do
                }
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            if (!isViewDetached()) {
                getView().setLoading(false);
            }
        }
    };
    /**
     * Shows the community only when Data is present; a response without Data changes nothing.
     */
    private ApiCallback communityCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<CommunityInfoEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object o) {
            onSuccess((String) o);
        }

        public void onSuccess(String response) {
            JsonResponseEntity<CommunityInfoEntity, Object> result = GsonProvider.getGson().fromJson(response, type);
            if (!isViewDetached()) {
                if (result.Data != null) {
                    getView().showCommunityInfo(result.Data);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!isViewDetached()) {
                // API errors call showLoadError with false. Other errors call it with true, but
                // only when the network is down; otherwise nothing is shown.
                if (e instanceof ApiException) {
                    getView().showLoadError(e.getMessage(), false);
                } else if (!NetworkUtils.isNetworkAvailable(getView().getContext())) {
                    getView().showLoadError(e.getMessage(), true);
                }
            }
        }
    };

    @Override
    public void loadCommunity(int communityId) {
        CommunityApi.getCommunityInfo(communityId, communityCallback);
    }

    @Override
    public void toggleCollect(ArrayList<Integer> communityIds, boolean collected) {
        // Sends 2 when the community is already collected and 1 otherwise.
        CommunityApi.collectCommunity(communityIds, collected ? 2 : 1, collectCallback);
    }

    @Override
    public void close() {
        // Closes the activity that hosts the view, so the view's context is expected to be an
        // Activity.
        if (!isViewDetached()) {
            ((Activity) getView().getContext()).finish();
        }
    }

    @Override
    public void openSearch() {
        if (!isViewDetached()) {
            Navigator.openSearch(getView().getContext());
        }
    }

    @Override
    public void shareCommunity(CommunityShareInfoEntity entity) {
        if (!isViewDetached()) {
            Navigator.openShare((Activity) getView().getContext(), entity);
        }
    }

    @Override
    public void openSuperior(int communityId) {
        if (!isViewDetached()) {
            Navigator.openCircleSuperior(getView().getContext(), communityId);
        }
    }

    @Override
    public void cancelRequests() {
        // Cancels both callbacks, then nulls both fields.
        communityCallback.cancel();
        collectCallback.cancel();
        communityCallback = null;
        collectCallback = null;
    }

    private boolean isViewDetached() {
        return getView() == null || getView().getContext() == null;
    }

}
