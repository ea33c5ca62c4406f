/*
 * Contract for the recommendation source: loading recent invitees, parsing each raw page and
 * reporting the offset, with a Callback for the list, errors, paging state and readiness.
 */
package com.dortavel.decoration.invite.repository;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.invite.entity.SearchRcmd;

import java.util.ArrayList;

public interface RecommendListView extends BaseModel{
    void loadRecent(int userId);

    void handleResponse(String response,boolean loadMore);

    int getOffset();

    interface Callback {
        void showRecommends(ArrayList<SearchRcmd> list);

        void showError(String message);

        void setLoadState(boolean hasMore, boolean loadMore);

        void onDataReady();
    }
}
