/*
 * Declares the topic search roles: the presenter searches, refreshes, loads more and posts the
 * keyword, and the view shows topic results, network or load errors, messages and the paging
 * state.
 */
package com.dortavel.decoration.search.contract;

import com.dortavel.decoration.search.entity.SearchTopic;

import java.util.ArrayList;

/**
 * 话题契约
 */
public interface TopicContract {
    interface View extends com.dortavel.decoration.base.view.BaseView {
        void showNetError();

        void showLoadError();

        void showTopics(ArrayList<SearchTopic> data);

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
