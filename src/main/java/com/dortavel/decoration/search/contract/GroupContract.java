/*
 * Declares the view and presenter roles for group search. The presenter runs searches, refreshes,
 * paging and keyword posting, and the view shows results, errors, messages and the paging state.
 */
package com.dortavel.decoration.search.contract;

import com.dortavel.decoration.search.entity.SearchGroup;

import java.util.ArrayList;

public interface GroupContract {
    interface View extends com.dortavel.decoration.base.view.BaseView {
        void showGroupNetError();

        void showGroupLoadError();

        void showGroups(ArrayList<SearchGroup> data);

        void showMessage(String msg);

        void showState(boolean hasMore, boolean loadMore);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void search(String key);

        void refresh();

        boolean isCurrentKeyword(String key);

        void loadMore();

        void postKeyword();
    }
}
