package com.dortavel.decoration.search.repository;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.search.entity.SearchKeyEntity;

import java.util.ArrayList;

/**
 * Keyword search model: hot keywords from a response, plus local search history kept per category.
 */
public interface KeySearchView extends BaseModel {

    /**
     * Delete and clear post SearchHistoryChangedEvent on success so listeners can reload the
     * history.
     */
    void loadLocalHistory(int category);

    void deleteKeyword(int category, String keyword);

    void handleResponse(String result, boolean isPaging);

    void clearHistory(int category);

    interface KeySearchCallback {
        void showHotKeys(ArrayList<SearchKeyEntity> hotKeywords);

        void updatePaging(boolean hasMoreData, boolean next);

        void showLocalHistory(ArrayList<SearchKeyEntity> list);
        void showError(String error);
    }
}
