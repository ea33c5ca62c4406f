/*
 * Feeds the keyword screen with the server's hot keywords and the current user's local search
 * history. Network loads go through SearchApi.getSearchHotDataList into the KeySearchView model's
 * handleResponse. History loading, clearing and single-keyword deletion are handed to the model
 * under the current user id. The model reports back through showHotKeys, showLocalHistory,
 * updatePaging and showError, which reach KeywordContract.View only while it is attached.
 */
package com.dortavel.decoration.search.presenter;

import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.SearchApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.search.contract.KeywordContract;
import com.dortavel.decoration.search.repository.KeySearchPresenter;
import com.dortavel.decoration.search.repository.KeySearchView;
import com.dortavel.decoration.search.entity.SearchKeyEntity;
import com.dortavel.decoration.utils.UserSession;

import java.util.ArrayList;

/**
 * Describe：搜索热词
 */

public class SearchHotKeyWordPresenter extends ViewBoundPresenter implements KeywordContract.Presenter, KeySearchView.KeySearchCallback {


    @Override
    public BaseModel provideModel() {
        return createModel();
    }
    public  KeySearchView createModel() {
        return new KeySearchPresenter(this);
    }

    private int getCurrentUserId() {
        User user = UserSession.getCurrentUser();
        // With no logged-in user the id is 0, so history reads and writes then use user 0.
        return (user != null) ? user.getUserId() : 0;
    }

    @Override
    public void loadHotKeywords() {
        // Hot keywords are not paged. The response is always passed with isloadmore false.
        SearchApi.getSearchHotDataList(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // A non-String result throws ClassCastException at this cast.
                onSuccess((String) o);
            }

            public void onSuccess(String result) {
                // Logs the raw JSON, then lets the model parse it and call back into showHotKeys
                // or showError.
                Logger2.json("SearchHotKeyWordP", result);
                ((KeySearchView) getModel()).handleResponse(result, false);
            }

            @Override
            public void onError(Throwable ex) {
                // Errors arriving after the view has gone are dropped.
                if (!isViewDetached()) {
                    // showNetError when offline, showLoadError when the network is up. Nothing is
                    // logged here.
                    if (!NetworkUtils.isConnected(((KeywordContract.View) getView()).getContext())) {
                        ((KeywordContract.View) getView()).showNetError();
                    } else {
                        ((KeywordContract.View) getView()).showLoadError();
                    }
                }
            }
        });
    }

    @Override
    public void loadHistory() {
        // Nothing is asked of the model once the view is detached, so no history callback follows.
        if (!isViewDetached()) {
            ((KeySearchView) getModel()).loadLocalHistory(getCurrentUserId());
        }
    }

    @Override
    public void clearHistory() {
        // Clears only the history stored under the current user id.
        if (!isViewDetached()) {
            ((KeySearchView) getModel()).clearHistory(getCurrentUserId());
        }
    }

    @Override
    public void updatePaging(boolean hasMoreData, boolean isPaging) {
        if (!isViewDetached()) {
            ((KeywordContract.View) getView()).showState(hasMoreData, isPaging);
        }
    }

    @Override
    public void showHotKeys(ArrayList<SearchKeyEntity> keyList) {
        // The view method is showKeywords, not a method of the same name.
        if (!isViewDetached()) {
            ((KeywordContract.View) getView()).showKeywords(keyList);
        }
    }

    @Override
    public void showError(String message) {
        if (!isViewDetached()) {
            ((KeywordContract.View) getView()).showMessage(message);
        }
    }

    @Override
    public void showLocalHistory(ArrayList<SearchKeyEntity> keyList) {
        if (!isViewDetached()) {
            ((KeywordContract.View) getView()).showHistory(keyList);
        }
    }

    @Override
    public void deleteKeyword(String keyword) {
        // Removes one keyword from the current user's history. When detached, the request is
        // skipped entirely.
        if (!isViewDetached()) {
            ((KeySearchView) getModel()).deleteKeyword(getCurrentUserId(), keyword);
        }
    }
}
