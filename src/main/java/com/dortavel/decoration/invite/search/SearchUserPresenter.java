/*
 * Runs nickname searches for a user search screen. search stores the keyword and refreshes;
 * refresh calls the nickname API and hands the raw JSON to a SearchUserRepository. The repository
 * then calls setLoadState, showUsers or showError, each of which reaches the view only while it is
 * attached. isCurrentKeyword tells callers whether a keyword is the one last submitted. Every
 * request passes append as false, so each response replaces the shown results.
 */
package com.dortavel.decoration.invite.search;

import android.text.TextUtils;

import com.dortavel.common.utils.Logger2;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.base.mvp.ViewBoundPresenter;
import com.dortavel.decoration.invite.repository.SearchUserRepository;
import com.dortavel.decoration.invite.repository.UserListView;
import com.dortavel.decoration.invite.contract.SearchUserContract;
import com.dortavel.decoration.invite.entity.SearchUser;
import com.dortavel.decoration.network.ApiCallback;

import java.util.ArrayList;

/**
 * description 搜索用户数据
 */

public class SearchUserPresenter extends ViewBoundPresenter
        implements SearchUserContract.SearchUserPresenter, UserListView.Callback {

    /**
     * Holds the last submitted keyword and stays empty until search runs.
     */
    private String keyword = "";

    @Override
    public BaseModel provideModel() {
        return createUserModel();
    }

    public UserListView createUserModel() {
        // Passing this makes the presenter the repository's Callback for load state, results and
        // errors.
        return new SearchUserRepository(this);
    }


    /**
     * Takes no offset; the API receives only the keyword, and append is kept for the repository.
     */
    private void requestData(final String keyword, final boolean append) {
        Logger2.d("SearchUserPresenter","requestData:" + keyword);

        UserApi.searchByNickName(new ApiCallback() {

            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                // The raw response is logged as JSON and then parsed by the repository, which
                // fills or replaces the list according to append.
                Logger2.json("SearchUserPresenter", response);
                ((UserListView) getModel()).handleResponse(response, append);
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewDetached()) {
                    // Offline failures show the net-error state and other failures show the
                    // load-error state; the message is logged even when the view is detached.
                    if (!NetworkUtils.isNetworkAvailable(((SearchUserContract.SearchUserView) getView()).getContext())) {
                        ((SearchUserContract.SearchUserView) getView()).showNetError();
                    } else {
                        ((SearchUserContract.SearchUserView) getView()).showLoadError();
                    }
                }
                Logger2.d("SearchUserPresenter","onError:" + e.getMessage());
            }
        }, keyword);
    }


    /**
     * The keyword is stored before the request, so refresh and isCurrentKeyword both see it.
     */
    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        refresh();
    }

    @Override
    public void refresh() {
        requestData(keyword, false);
    }

    @Override
    public boolean isCurrentKeyword(String keyword) {
        // Example: after search("lamp"), "lamp" matches and "lam" does not. An empty or null
        // keyword never matches, even before any search, when the stored keyword is also empty.
        if (TextUtils.isEmpty(keyword))
            return false;
        return this.keyword.equals(keyword);
    }


    @Override
    public void setLoadState(boolean hasMore, boolean loadMore) {
        // hasMore is passed through unchanged from the repository to the view.
        if (!isViewDetached()) {
            ((SearchUserContract.SearchUserView) getView()).showLoadingState(hasMore, loadMore);
        }
    }

    @Override
    public void showUsers(ArrayList<SearchUser> users) {
        if (!isViewDetached()) {
            ((SearchUserContract.SearchUserView) getView()).showUsers(users);
        }
    }

    @Override
    public void showError(String msg) {
        if (!isViewDetached()) {
            ((SearchUserContract.SearchUserView) getView()).showMessage(msg);
        }
    }
}
