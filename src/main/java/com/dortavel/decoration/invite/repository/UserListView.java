/*
 * Contract for parsing a user search response, with a Callback that receives the user list, the
 * paging state and any error message.
 */
package com.dortavel.decoration.invite.repository;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.invite.entity.SearchUser;

import java.util.ArrayList;

public interface UserListView extends BaseModel {

    void handleResponse(String response, boolean loadMore);

    interface Callback {
        void showUsers(ArrayList<SearchUser> list);

        void setLoadState(boolean hasMore, boolean loadMore);

        void showError(String message);
    }
}
