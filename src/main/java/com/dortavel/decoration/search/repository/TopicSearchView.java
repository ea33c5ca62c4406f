/*
 * Declares the topic search model. handleResponse takes a raw response and whether it is a further
 * page, getCount reports the topics held, and TopicSearchCallback receives results, paging state
 * or an error.
 */
package com.dortavel.decoration.search.repository;

import com.dortavel.decoration.base.model.BaseModel;
import com.dortavel.decoration.search.entity.SearchTopic;

import java.util.ArrayList;

public interface TopicSearchView extends BaseModel {
    int getCount();

    void handleResponse(String result, boolean isPaging);

    interface TopicSearchCallback {
        void showTopics(ArrayList<SearchTopic> topics);

        void updatePaging(boolean hasMoreData, boolean isPaging);

        void showError(String error);
    }
}
