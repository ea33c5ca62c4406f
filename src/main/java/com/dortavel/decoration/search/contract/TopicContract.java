package com.dortavel.decoration.search.contract;

import com.dortavel.decoration.search.entity.SearchTopic;

import java.util.ArrayList;

/**
 * 话题契约
 */
public interface TopicContract {
    interface View extends com.dortavel.decoration.base.view.BaseView {
        void showLoading();

        void hideLoading();

        void showTopics(ArrayList<SearchTopic> data);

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
