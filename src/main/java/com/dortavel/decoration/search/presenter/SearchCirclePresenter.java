/*
 * Drives the circle search results: search stores the keyword and refresh asks
 * CommunityApi.searchCommunity for the first page, while loadMore asks for the page that starts
 * after the items the model already holds. Each response goes to the CircleSearchView model's
 * handleResponse together with a load-more flag. The model reports back through updatePaging,
 * showCircles and showError, which reach the view only while it is attached. The keyword field is
 * shared by search, refresh, loadMore, isCurrentKeyword and postKeyword, so until search runs,
 * every request uses the empty string.
 */
package com.dortavel.decoration.search.presenter;

import android.text.TextUtils;

import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.CommunityApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.search.contract.SearchContract;
import com.dortavel.decoration.search.event.SearchKeyword;
import com.dortavel.decoration.search.repository.CircleSearchPresenter;
import com.dortavel.decoration.search.repository.CircleSearchView;
import com.dortavel.decoration.search.entity.SearchCircle;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Describe：搜索圈子presenter
 */

public class SearchCirclePresenter extends ViewBoundPresenter implements SearchContract.Presenter, CircleSearchView.CircleSearchCallback {

    /**
     * Starts empty, so isCurrentKeyword has nothing to match before the first search. Each call to
     * search replaces it.
     */
    private String keyword = "";

    @Override
    public BaseModel provideModel() {
        // Each call builds a new model through createModel.
        return createModel();
    }
    public CircleSearchView createModel() {
        // Passing this as the callback is what routes the model's parsed results back into
        // updatePaging, showCircles and showError.
        return new CircleSearchPresenter(this);
    }

    /**
     * start is the result offset sent to the API, and isloadmore is handed unchanged to
     * handleResponse so the model can tell a first page from a further one.
     */
    private void requestData(String keyword, int start, final boolean isloadmore) {
        Logger2.debug("SearchCirclePresenter", "requestData:" + keyword + "-----start:" + start);
        CommunityApi.searchCommunity(new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                // The cast means any non-String result throws ClassCastException here.
                onSuccess((String) o);
            }

            // This is not an override and is reached only through the cast above. It does not
            // check the view; the callback methods the model calls do that check.
            public void onSuccess(String result) {
                Logger2.json("SearchCirclePresenter", result);
                ((CircleSearchView) getModel()).handleResponse(result, isloadmore);
            }

            @Override
            public void onError(Throwable ex) {
                // The request may finish after the view is gone, so the view is touched only while
                // it is attached. The error is still logged below.
                if (!isViewDetached()) {
                    // With no connection, showCircleNetError is shown. Otherwise showCircleLoadError clears
                    // the loading state.
                    if (!NetworkUtils.isConnected(((SearchContract.View) getView()).getContext())) {
                        ((SearchContract.View) getView()).showCircleNetError();
                    } else {
                        ((SearchContract.View) getView()).showCircleLoadError();
                    }
                }
                // getMessage may be null, and the concatenation then prints "null".
                Logger2.debug("SearchCirclePresenter", "onError:" + ex.getMessage());
            }
        }, keyword, start);
    }

    /**
     * The keyword is stored before the request, so later loadMore pages query the same term.
     */
    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        // Always restarts at offset 0, so a new keyword never continues the old list.
        refresh();
    }

    @Override
    public void refresh() {
        requestData(keyword, 0, false);
    }

    @Override
    public void loadMore() {
        // The offset is the number of items the model already has. For example, with 20 results
        // loaded, the next request starts at 20 and is flagged as load-more.
        int start = ((CircleSearchView) getModel()).getCount();
        requestData(keyword, start, true);
    }

    @Override
    public boolean isCurrentKeyword(String keyword) {
        // Null or empty input never matches, even though the stored keyword starts out empty.
        if (TextUtils.isEmpty(keyword))
            return false;
        // Exact, case-sensitive comparison with the last searched term.
        return this.keyword.equals(keyword);
    }

    @Override
    public void updatePaging(boolean hasMoreData, boolean isPaging) {
        // Like the other model callbacks, this is dropped when the view is detached.
        if (!isViewDetached()) {
            ((SearchContract.View) getView()).showState(hasMoreData, isPaging);
        }
    }

    @Override
    public void showCircles(ArrayList<SearchCircle> circleList) {
        if (!isViewDetached()) {
            ((SearchContract.View) getView()).showCircles(circleList);
        }
    }

    @Override
    public void showError(String message) {
        if (!isViewDetached()) {
            ((SearchContract.View) getView()).showMessage(message);
        }
    }

    @Override
    public void postKeyword() {
        SearchKeyword kw = new SearchKeyword();
        kw.setKeyword(keyword);
        // A plain post, not a sticky one, so only subscribers registered at this moment receive
        // the keyword.
        EventBus.getDefault().post(kw);
    }
}
