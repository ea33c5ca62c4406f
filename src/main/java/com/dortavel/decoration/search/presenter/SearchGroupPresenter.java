/*
 * Drives the group search results, following the same cycle as the other keyword searches. search
 * records the term, refresh asks GroupApi.getGroupList for offset 0, and loadMore continues from
 * the count the GroupSearchView model reports. The raw response goes to the model's handleResponse
 * with a load-more flag. The model answers through updatePaging, showGroups and showError, each
 * forwarded to GroupContract.View only when the view is attached. postKeyword broadcasts the
 * stored term on the default EventBus.
 */
package com.dortavel.decoration.search.presenter;

import android.text.TextUtils;

import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.search.contract.GroupContract;
import com.dortavel.decoration.search.event.SearchKeyword;
import com.dortavel.decoration.search.repository.GroupSearchPresenter;
import com.dortavel.decoration.search.repository.GroupSearchView;
import com.dortavel.decoration.search.entity.SearchGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Describe：搜索群组presenter
 */

public class SearchGroupPresenter extends ViewBoundPresenter implements GroupContract.Presenter, GroupSearchView.GroupSearchCallback {

    /**
     * Starts empty and is replaced on every search. isCurrentKeyword compares against it.
     */
    private String keyword = "";

    @Override
    public BaseModel provideModel() {
        // Delegates to createModel, so each call yields a new GroupSearchPresenter bound to this
        // presenter.
        return createModel();
    }

    public GroupSearchView createModel() {
        return new GroupSearchPresenter(this);
    }

    /**
     * The callback is the last argument to getGroupList. keyword and start go first, and the three
     * middle arguments are passed as null.
     */
    private void requestData(String keyword, int start, final boolean isloadmore) {
        Logger2.debug("SearchGroupPresenter", "requestData:" + keyword + "-----start:" + start);
        GroupApi.getGroupList(keyword, start, null, null, null, new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                // A result that is not a String throws ClassCastException at this cast.
                onSuccess((String) o);
            }

            // Reached only from the Object overload. The parsed outcome comes back through the
            // callback methods below.
            public void onSuccess(String result) {
                Logger2.json("SearchGroupPresenter", result);
                ((GroupSearchView) getModel()).handleResponse(result, isloadmore);
            }

            @Override
            public void onError(Throwable ex) {
                // A view detached mid-request is left alone, but the failure is still logged.
                if (!isViewDetached()) {
                    // Chooses the error state by connectivity: showGroupNetError when offline,
                    // showGroupLoadError otherwise.
                    if (!NetworkUtils.isConnected(((GroupContract.View) getView()).getContext())) {
                        ((GroupContract.View) getView()).showGroupNetError();
                    } else {
                        ((GroupContract.View) getView()).showGroupLoadError();
                    }
                }
                // Runs on every error whether or not the view is attached. A null message prints
                // as "null".
                Logger2.debug("SearchGroupPresenter", "onError:" + ex.getMessage());
            }
        });
    }

    @Override
    public void search(String keyword) {
        // Stores the term first so that loadMore keeps paging the same query.
        this.keyword = keyword;
        refresh();
    }

    @Override
    public void refresh() {
        // Offset 0 with isloadmore false marks a fresh first page.
        requestData(keyword, 0, false);
    }

    @Override
    public void loadMore() {
        // Continues from the number of groups already held. For example, 15 loaded gives start 15.
        int start = ((GroupSearchView) getModel()).getCount();
        requestData(keyword, start, true);
    }

    @Override
    public boolean isCurrentKeyword(String keyword) {
        // Null or empty input returns false, so the initial empty keyword can never match.
        if (TextUtils.isEmpty(keyword))
            return false;
        return this.keyword.equals(keyword);
    }

    @Override
    public void updatePaging(boolean hasMoreData, boolean isPaging) {
        // Passes the model's paging flags straight to the view when it is attached.
        if (!isViewDetached()) {
            ((GroupContract.View) getView()).showState(hasMoreData, isPaging);
        }
    }

    @Override
    public void showGroups(ArrayList<SearchGroup> groupList) {
        if (!isViewDetached()) {
            ((GroupContract.View) getView()).showGroups(groupList);
        }
    }

    @Override
    public void showError(String message) {
        if (!isViewDetached()) {
            ((GroupContract.View) getView()).showMessage(message);
        }
    }

    @Override
    public void postKeyword() {
        SearchKeyword kw = new SearchKeyword();
        kw.setKeyword(keyword);
        // Delivered only to subscribers registered at the time of posting, because the event is
        // not sticky.
        EventBus.getDefault().post(kw);
    }
}
