/*
 * Turns a JSON circle search response into the list shown through CircleSearchCallback. A first
 * page clears the kept list and starts it with a divider item, and later pages append to it. On
 * each success the callback gets updatePaging first, then the whole accumulated list.
 */
package com.dortavel.decoration.search.repository;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.common.log.Logger2;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.search.entity.SearchCircle;
import com.dortavel.decoration.search.entity.SearchCircleRespone;
import com.dortavel.decoration.user.entity.DividerItem;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CircleSearchPresenter implements CircleSearchView {
    private CircleSearchView.CircleSearchCallback view;
    private ArrayList<SearchCircle> circles = new ArrayList<>();

    public CircleSearchPresenter(CircleSearchCallback view) {
        this.view = view;
    }

    @Override
    public void handleResponse(String result, boolean isPaging) {
        final Gson gson = new Gson();
        final Type returnType = new TypeToken<JsonResponseEntity<SearchCircleRespone, Object>>() {
        }.getType();
        final JsonResponseEntity<SearchCircleRespone, Object> resp = gson.fromJson(result, returnType);
        // A response with no data or an empty list goes to showError and leaves the kept list
        // unchanged.
        if (ResponseUtils.hasData(resp) && ResponseUtils.isNotEmpty(resp.Data.List)) {
            if (!isPaging) {
                circles.clear();
                circles.add(new DividerItem());
            }
            boolean hasMoreData = false;
            // Only a full page suggests more. With PageSize 20, 20 items mean another page may
            // follow, while 12 items mean the end.
            if (resp.Data.List.size() == resp.Data.PageSize) {
                hasMoreData = true;
            }
            view.updatePaging(hasMoreData, isPaging);
            circles.addAll(resp.Data.List);
            // Passes the kept list itself, so the callback holds the same object that later pages
            // add to.
            view.showCircles(circles);
            Logger2.log("SearchCircleRepository", "size:" + resp.Data.List.size() + "------list:" + circles.size() + "----hasMore:" + hasMoreData);
        } else {
            view.showError(resp.Message);
        }
    }

    @Override
    public int getCount() {
        // the leading divider is not counted
        return circles.size()-1;
    }
}
