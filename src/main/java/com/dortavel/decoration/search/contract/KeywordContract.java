/*
 * Declares the keyword screen's roles. The presenter loads hot keywords and search history and
 * deletes or clears history entries. The view receives keyword and history lists plus error,
 * message and paging callbacks.
 */
package com.dortavel.decoration.search.contract;

import com.dortavel.decoration.search.entity.SearchKeyEntity;

import java.util.ArrayList;

/**
 * 关键词模式
 */
public interface KeywordContract {
    interface View extends com.dortavel.decoration.base.view.BaseView {
        void showNetError();

        void showLoadError();

        void showKeywords(ArrayList<SearchKeyEntity> data);

        void showMessage(String msg);

        void showState(boolean hasMore, boolean loadMore);

        void showHistory(ArrayList<SearchKeyEntity> data);
    }

    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {
        void deleteKeyword(String keyword);

        void loadHotKeywords();

        void loadHistory();

        void clearHistory();
    }
}
