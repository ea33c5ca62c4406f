/*
 * Declares the group search model. handleResponse takes a raw response and whether it is a further
 * page, getCount reports the groups held, and GroupSearchCallback receives results, paging state
 * or an error.
 */
package com.dortavel.decoration.search.repository;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.search.entity.SearchGroup;

import java.util.ArrayList;

public interface GroupSearchView extends BaseModel {
    int getCount();

    void handleResponse(String result, boolean isPaging);

    interface GroupSearchCallback {
        void showGroups(ArrayList<SearchGroup> groups);

        void updatePaging(boolean hasMoreData, boolean isPaging);

        void showError(String error);
    }
}
