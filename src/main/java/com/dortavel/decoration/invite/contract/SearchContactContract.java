/*
 * Defines how the contact search screen and its presenter talk. The presenter's loadRecent,
 * refresh and loadMore take no arguments. Results reach the view as a list through showContacts,
 * and showNetError and showLoadError are separate failure paths.
 */
package com.dortavel.decoration.invite.contract;

import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.ContextView;
import com.dortavel.decoration.search.entity.SearchContact;

import java.util.ArrayList;

/**
 * 搜索通讯录契约
 */
public interface SearchContactContract {

    interface SearchContactView extends ContextView {

        void showContacts(ArrayList<SearchContact> contacts);

        void showMessage(String msg);

        /**
         * Callers must keep the argument order: hasMore first, then loadMore.
         */
        void showLoadingState(boolean hasMore, boolean loadMore);

        void showNetError();

        void showLoadError();
    }

    interface SearchContactPresenter extends Presenter {

        void loadRecent();

        void refresh();

        void loadMore();
    }
}
