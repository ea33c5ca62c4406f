package com.dortavel.decoration.invite.contract;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.invite.entity.SearchUser;

import java.util.ArrayList;

/**
 * 搜索关注用户契约
 */
public interface SearchUserContract {

    interface SearchUserView extends ContextView {

        void showUsers(ArrayList<SearchUser> users);

        void showMessage(String msg);

        void showLoadingState(boolean isLoading, boolean bool);

        void showLoadMore();

        void hideLoadMore();

    }

    interface SearchUserPresenter extends Presenter {

        /**
         * Answers synchronously with a boolean, so the follow state must already be known when
         * this is called.
         */
        boolean checkFollowed(final String toUserId);

        /**
         * Starts a follow for the given user id. The outcome is not returned here.
         */
        void followUser(final String toUserId);

        void clearSearch();
    }
}
