/*
 * Declares the circle search model. handleResponse takes a raw response and whether it is a
 * further page, getCount reports the items held, and CircleSearchCallback receives results, paging
 * state or an error.
 */
package com.dortavel.decoration.search.repository;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.search.entity.SearchCircle;

import java.util.ArrayList;

public interface CircleSearchView extends BaseModel {
    int getCount();

    void handleResponse(String result, boolean isPaging);

    interface CircleSearchCallback {
        void showCircles(ArrayList<SearchCircle> circles);

        void updatePaging(boolean hasMoreData, boolean isPaging);

        void showError(String error);
    }
}
