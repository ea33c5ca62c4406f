/*
 * Contract for the contact list source: loading recent mentions for a user, parsing each raw page
 * and reporting the server-item offset, with a Callback for the list, errors, paging state and
 * readiness of the recent section.
 */
package com.dortavel.decoration.invite.repository;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.search.entity.SearchContact;

import java.util.ArrayList;

public interface ContactListView extends BaseModel {
    void loadRecent(int userId);

    void handleResponse(String response, boolean loadMore);

    int getOffset();

    interface Callback {
        void showContacts(ArrayList<SearchContact> list);

        void showError(String message);

        void setLoadState(boolean hasMore, boolean loadMore);

        void onDataReady();
    }
}
