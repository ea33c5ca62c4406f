package com.dortavel.decoration.search.contract;

import com.dortavel.decoration.search.entity.SearchGroup;

import java.util.ArrayList;

public interface GroupContract {
    interface View extends com.dortavel.decoration.base.view.BaseView {
        void showGroupLoading();

        void hideGroupLoading();

        void showGroups(ArrayList<SearchGroup> data);

        void showMessage(String msg);

        void showState(boolean dataEmpty, boolean hasNetwork);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.BasePresenter {
        void search(String key);

        void clearHistory();

        boolean removeKeyword(String key);

        void loadHistory();

        void loadHot();
    }
}
