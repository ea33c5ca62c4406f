/*
 * Feeds a recommended-invitee list through a RecommendListRepository that reports back through the
 * Callback methods. provideModel binds the repository to this presenter, and its onDataReady calls
 * refresh. refresh asks getTalentList for entries from offset 0 and passes the raw JSON back to
 * the repository. The repository then calls setLoadState, showRecommends or showError, and each of
 * these reaches the view only while it is attached. loadMore continues from the repository's
 * offset and appends.
 */
package com.dortavel.decoration.invite.search;

import com.dortavel.common.utils.Logger2;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.decoration.api.QuestionApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.invite.repository.RecommendListRepository;
import com.dortavel.decoration.invite.repository.RecommendListView;
import com.dortavel.decoration.invite.contract.SearchRcmdContract;
import com.dortavel.decoration.invite.entity.SearchRcmd;
import com.dortavel.decoration.utils.UserSession;

import java.util.ArrayList;

/**
 * description 搜索推荐邀请数据
 */

public class SearchRcmdPresenter extends ViewBoundPresenter
        implements SearchRcmdContract.SearchRcmdPresenter, RecommendListView.Callback {


    /**
     * Nothing in this class reassigns it, so every request sends the empty string as its keyword.
     */
    private String keyword = "";

    @Override
    public BaseModel provideModel() {
        return createRcmdModel();
    }

    public RecommendListView createRcmdModel() {
        // Passing this makes the presenter the repository's Callback, the route by which results
        // reach the view.
        return new RecommendListRepository(this);
    }


    private int getCurrentUserId(){
        User cUser = UserSession.getCurrentUser();
        int myUserId = 0;
        if (cUser != null)
            myUserId = cUser.getUserId();
        return myUserId;
    }


    @Override
    public void loadRecent() {
        // With no network the net-error state is shown and no load is started.
        if (!NetworkUtils.isNetworkAvailable(((SearchRcmdContract.SearchRcmdView) getView()).getContext())) {
            ((SearchRcmdContract.SearchRcmdView) getView()).showNetError();
            return;
        }

        ((RecommendListView) getModel()).loadRecent(this.getCurrentUserId());
    }

    private void requestData(final String keyword, int start, final boolean append) {
        Logger2.d("SearchRcmdPresenter","requestData:" + keyword+"-----start:"+start);


        // This call sends both start and keyword to the API, so the offset chosen by loadMore
        // reaches the server.
        QuestionApi.getTalentList(new com.dortavel.decoration.network.ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                Logger2.json("SearchRcmdPresenter", response);
                ((RecommendListView) getModel()).handleResponse(response, append);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()) {
                    // Offline failures show the net-error state and other failures show the
                    // load-error state; the failure is logged even when the view is detached.
                    if (!NetworkUtils.isNetworkAvailable(((SearchRcmdContract.SearchRcmdView) getView()).getContext())) {
                        ((SearchRcmdContract.SearchRcmdView) getView()).showNetError();
                    } else {
                        ((SearchRcmdContract.SearchRcmdView) getView()).showLoadError();
                    }
                }
                Logger2.d("SearchRcmdPresenter","onError:" + e.getMessage());
            }
        }, start, keyword);
    }



    @Override
    public void refresh() {
        requestData(keyword, 0, false);
    }

    @Override
    public void loadMore() {
        // Example: if the repository reports an offset of 20, loadMore requests from 20 and
        // appends what comes back.
        int start = ((RecommendListView) getModel()).getOffset();
        requestData(keyword, start, true);
    }

    @Override
    public void setLoadState(boolean hasMore, boolean loadMore) {
        if (!isViewDetached()) {
            ((SearchRcmdContract.SearchRcmdView) getView()).showLoadingState(hasMore, loadMore);
        }
    }

    @Override
    public void showRecommends(ArrayList<SearchRcmd> users) {
        if (!isViewDetached()) {
            ((SearchRcmdContract.SearchRcmdView) getView()).showRcmds(users);
        }
    }

    @Override
    public void showError(String msg) {
        if (!isViewDetached()) {
            ((SearchRcmdContract.SearchRcmdView) getView()).showMessage(msg);
        }
    }

    @Override
    public void onDataReady() {
        // The repository's ready signal starts the first non-appending request.
        refresh();
    }
}
