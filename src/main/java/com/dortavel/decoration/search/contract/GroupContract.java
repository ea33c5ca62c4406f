package com.dortavel.decoration.search.contract;

import com.dortavel.decoration.search.entity.SearchGroup;

import java.util.ArrayList;

public interface GroupContract {
    interface View extends com.dortavel.decoration.base.view.BaseView {
        void showGroupNetError();

        void showGroupLoadError();

        void showGroups(ArrayList<SearchGroup> data);

        void showMessage(String msg);

        void showState(boolean dataEmpty, boolean hasNetwork);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void search(String key);

        void clearHistory();

        boolean removeKeyword(String key);

        void loadHistory();

        void loadHot();
    }
}
