/*
 * Turns a JSON group search response into the list shown through GroupSearchCallback. A first page
 * replaces the kept groups and a further page appends to them. Each success calls updatePaging,
 * then showGroups with the whole list.
 */
package com.dortavel.decoration.search.repository;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.common.log.Logger2;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.search.entity.SearchGroup;
import com.dortavel.decoration.search.entity.SearchGroupRespone;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GroupSearchPresenter implements GroupSearchView {
    private GroupSearchCallback view;
    private ArrayList<SearchGroup> groups = new ArrayList<>();

    public GroupSearchPresenter(GroupSearchCallback view) {
        this.view = view;
    }

    @Override
    public void handleResponse(String result, boolean isPaging) {
        final Gson gson = new Gson();
        final Type returnType = new TypeToken<JsonResponseEntity<SearchGroupRespone, Object>>() {
        }.getType();
        final JsonResponseEntity<SearchGroupRespone, Object> resp = gson.fromJson(result, returnType);
        // No data or an empty list is reported through showError, and the kept groups stay as they
        // were.
        if (ResponseUtils.hasData(resp) && ResponseUtils.isNotEmpty(resp.Data.List)) {
            if (!isPaging) {
                groups.clear();
            }
            boolean hasMoreData = false;
            // Another page is assumed only when this page came back full: 10 items with PageSize
            // 10 keep paging open, while 9 items end it.
            if (resp.Data.List.size() == resp.Data.PageSize) {
                hasMoreData = true;
            }
            view.updatePaging(hasMoreData, isPaging);
            groups.addAll(resp.Data.List);
            view.showGroups(groups);
            Logger2.log("SearchGroupRepository", "size:" + resp.Data.List.size() + "------list:" + groups.size() + "----hasMore:" + hasMoreData);
        } else {
            view.showError(resp.Message);
        }
    }

    @Override
    public int getCount() {
        // Counts every group held across all loaded pages.
        return groups.size();
    }
}
