/*
 * Declares the circle search roles: a presenter that searches by keyword, refreshes, loads more
 * and posts the keyword, and a view that shows circle results, network or load errors, messages
 * and the paging state.
 */
package com.dortavel.decoration.search.contract;

import com.dortavel.decoration.search.entity.SearchCircle;

import java.util.ArrayList;

/**
 * 契约类
 */
public interface SearchContract {
    interface View extends com.dortavel.decoration.base.view.BaseView {
        void showCircleNetError();
        void showCircleLoadError();
        void showMessage(String msg);
        void showState(boolean hasMore, boolean loadMore);
        void showCircles(ArrayList<SearchCircle> data);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void search(String key);
        void refresh();
        boolean isCurrentKeyword(String key);
        void loadMore();
        void postKeyword();
    }
}
