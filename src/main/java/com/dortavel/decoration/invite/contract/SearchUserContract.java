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

        void showLoadingState(boolean hasMore, boolean loadMore);

        void showNetError();

        void showLoadError();

    }

    interface SearchUserPresenter extends Presenter {

        /**
         * Answers synchronously whether keyword is the one last searched.
         */
        boolean isCurrentKeyword(final String keyword);

        /**
         * Stores the keyword and searches for it. The results come back through the view.
         */
        void search(final String keyword);

        void refresh();
    }
}
