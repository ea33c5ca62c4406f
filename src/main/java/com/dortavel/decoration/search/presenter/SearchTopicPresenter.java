/*
 * Drives the topic search results. search stores the term, refresh requests offset 0 through
 * SearchApi.searchSubject, and loadMore requests from the count the TopicSearchView model already
 * holds. Responses go to the model's handleResponse with a load-more flag. The model calls back
 * into updatePaging, showTopics and showError, which forward to TopicContract.View only while it
 * is attached. postKeyword puts the stored term on the default EventBus.
 */
package com.dortavel.decoration.search.presenter;

import android.text.TextUtils;

import com.dortavel.common.util.Logger2;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.api.SearchApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.search.contract.TopicContract;
import com.dortavel.decoration.search.event.SearchKeyword;
import com.dortavel.decoration.search.repository.TopicSearchPresenter;
import com.dortavel.decoration.search.repository.TopicSearchView;
import com.dortavel.decoration.search.entity.SearchTopic;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Describe：搜索话题presenter
 */

public class SearchTopicPresenter extends ViewBoundPresenter implements TopicContract.Presenter, TopicSearchView.TopicSearchCallback {

    /**
     * Empty until the first search, so isCurrentKeyword cannot match before then.
     */
    private String keyword = "";

    @Override
    public BaseModel provideModel() {
        // Returns a new model from createModel on every call.
        return createModel();
    }


    public TopicSearchView createModel() {
        // The model gets this presenter as its callback, which is how parsed topics return to
        // showTopics.
        return new TopicSearchPresenter(this);
    }

    /**
     * isloadmore is carried into the callback unchanged, so the model can tell a first page from a
     * further one.
     */
    private void requestData(String keyword, int start, final boolean isloadmore) {
        Logger2.debug("SearchTopicPresenter", "requestSearchTopicData:" + keyword + "-----start:" + start);
        SearchApi.searchSubject(new ApiCallback() {

            @Override
            public void onSuccess(Object o) {
                // The cast throws ClassCastException if the result is not a String.
                onSuccess((String) o);
            }

            public void onSuccess(String result) {
                ((TopicSearchView) getModel()).handleResponse(result, isloadmore);
                // Logging here comes after handleResponse, unlike the circle and group presenters,
                // so the model's callbacks run before the JSON is logged.
                Logger2.json("SearchTopicPresenter", result);
            }

            @Override
            public void onError(Throwable ex) {
                // A view that detached during the request is not touched.
                if (!isViewDetached()) {
                    // Offline shows showNetError. Otherwise showLoadError ends the loading state.
                    if (!NetworkUtils.isConnected(((TopicContract.View) getView()).getContext())) {
                        ((TopicContract.View) getView()).showNetError();
                    } else {
                        ((TopicContract.View) getView()).showLoadError();
                    }
                }
                // Logged whether or not the view is attached. A null message prints as "null".
                Logger2.debug("SearchTopicPresenter", "onError:" + ex.getMessage());

            }
        }, keyword, start);
    }

    @Override
    public void search(String keyword) {
        // Saved before requesting so that loadMore pages the same term.
        this.keyword = keyword;
        refresh();
    }

    @Override
    public void refresh() {
        // A refresh always reloads from offset 0 as a first page.
        requestData(keyword, 0, false);
    }

    @Override
    public void loadMore() {
        // The next offset equals the number of topics already loaded. For example, 30 loaded gives
        // start 30 with the load-more flag set.
        int start = ((TopicSearchView) getModel()).getCount();
        requestData(keyword, start, true);
    }

    @Override
    public boolean isCurrentKeyword(String keyword) {
        // Null or empty input never counts as the current keyword.
        if (TextUtils.isEmpty(keyword))
            return false;
        return this.keyword.equals(keyword);
    }

    @Override
    public void updatePaging(boolean hasMoreData, boolean isPaging) {
        if (!isViewDetached()) {
            ((TopicContract.View) getView()).showState(hasMoreData, isPaging);
        }
    }

    @Override
    public void showTopics(ArrayList<SearchTopic> subjectList) {
        if (!isViewDetached()) {
            ((TopicContract.View) getView()).showTopics(subjectList);
        }
    }

    @Override
    public void showError(String message) {
        if (!isViewDetached()) {
            ((TopicContract.View) getView()).showMessage(message);
        }
    }

    @Override
    public void postKeyword() {
        SearchKeyword kw = new SearchKeyword();
        kw.setKeyword(keyword);
        // Not sticky, so subscribers that register after this call miss the keyword.
        EventBus.getDefault().post(kw);
    }
}
