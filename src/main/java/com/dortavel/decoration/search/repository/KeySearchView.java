package com.dortavel.decoration.search.repository;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.search.entity.SearchKeyEntity;

import java.util.ArrayList;

/**
 * Keyword search model: hot keywords from a response, plus local search history kept per user.
 */
public interface KeySearchView extends BaseModel {

    /**
     * Delete and clear post SearchHistoryChangedEvent on success so listeners can reload the
     * history.
     */
    void loadLocalHistory(int userId);

    void deleteKeyword(int userId, String keyword);

    void handleResponse(String result, boolean isPaging);

    void clearHistory(int userId);

    interface KeySearchCallback {
        void showHotKeys(ArrayList<SearchKeyEntity> hotKeywords);

        void updatePaging(boolean hasMoreData, boolean isPaging);

        void showLocalHistory(ArrayList<SearchKeyEntity> list);
        void showError(String error);
    }
}
