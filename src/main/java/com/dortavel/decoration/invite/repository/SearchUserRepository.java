/*
 * Parses one user search response and keeps a list made of a divider row followed by the users
 * returned, reporting it or an error to the callback.
 */
package com.dortavel.decoration.invite.repository;

import com.google.gson.Gson;
import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.invite.entity.SearchUser;
import com.dortavel.decoration.invite.entity.SearchUserEntity;
import com.dortavel.decoration.user.entity.DividerItem;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchUserRepository implements UserListView {
    private ArrayList<SearchUser> users = new ArrayList<>();


    private Callback callback;

    public SearchUserRepository(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(String response, boolean loadMore) {
        Type type = new com.google.gson.reflect.TypeToken<JsonResponseEntity<SearchUserEntity, Object>>() {
        }.getType();
        JsonResponseEntity<SearchUserEntity, Object> listJsonResponseEntity
                = new Gson().fromJson(response, type);
        Logger2.log("SearchUserRepository", "parseSearchUserData:" + listJsonResponseEntity.Data);
        // A UserId of 0 counts as no match, as does a response without data.
        if (ResponseUtils.hasData(listJsonResponseEntity) && listJsonResponseEntity.Data.UserId != 0) {
            // A first load resets the list to a lone divider; loadMore keeps earlier users and
            // appends the new one after them.
            if (!loadMore) {
                users.clear();
                users.add(new DividerItem());
            }
            // Each response carries a single user, so more data is never reported.
            callback.setLoadState(false, loadMore);
            users.add(listJsonResponseEntity.Data);
            callback.showUsers(users);
        } else {
            // Failure empties the list but only showError is called; the emptied list is not
            // passed to showUsers.
            users.clear();
            callback.showError(listJsonResponseEntity.Message);
        }
    }
}
