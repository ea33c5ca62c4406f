/*
 * Builds the topic search list from a JSON response. A first page may hold a users section and a
 * topics section, each led by a header item, and later pages add only more topics. count tracks
 * the topics loaded, not users or headers, and getCount returns it. After each response with data,
 * the callback gets updatePaging and then the whole kept list.
 */
package com.dortavel.decoration.search.repository;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.common.log.Logger2;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.search.entity.SearchTopic;
import com.dortavel.decoration.search.entity.SearchTopicHeaderEntity;
import com.dortavel.decoration.search.entity.SearchTopicResponse;
import com.dortavel.decoration.user.upload.ResponseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TopicSearchPresenter implements TopicSearchView {
    private TopicSearchCallback view;
    private ArrayList<SearchTopic> topics = new ArrayList<>();
    /**
     * Number of topic items across all loaded pages; reset to 0 on a first page.
     */
    public int count;

    public TopicSearchPresenter(TopicSearchCallback view) {
        this.view = view;
    }

    @Override
    public void handleResponse(String result, boolean isPaging) {
        final Gson gson = new Gson();
        final Type returnType = new TypeToken<JsonResponseEntity<SearchTopicResponse, Object>>() {
        }.getType();
        final JsonResponseEntity<SearchTopicResponse, Object> resp = gson.fromJson(result, returnType);
        // Unlike the other search presenters, empty lists are not an error here: a first page with
        // none still clears the list and shows it empty.
        if (ResponseUtils.hasData(resp)) {
            handleTopics(resp.Data, isPaging);
        } else {
            view.showError(resp.Message);
        }
    }

    private void handleTopics(SearchTopicResponse respone, boolean isPaging) {
        boolean hasMoreData = false;

        if (!isPaging) {
            topics.clear();
            count = 0;

            // Users are taken from the first page only; later pages ignore UserList.
            if (ResponseUtils.isNotEmpty(respone.UserList)) {
                topics.add(createHeader("用户"));
                topics.addAll(respone.UserList);
            }
            if (ResponseUtils.isNotEmpty(respone.SubjectList)) {
                // The topics header is added on a first page only when topics came back, so it
                // always comes right before them.
                topics.add(createHeader("话题"));
            }
        }
        if (ResponseUtils.isNotEmpty(respone.SubjectList)) {
            int returnListSize = respone.SubjectList.size();
            count += returnListSize;
            // With PageSize 10, a page of 10 topics means more may follow and a page of 6 means
            // the end; a page without topics leaves paging finished.
            if (returnListSize > 0 && returnListSize == respone.PageSize)
                hasMoreData = true;
            topics.addAll(respone.SubjectList);
            Logger2.log("SearchTopicRepository", "resultSuccess:" + topics.size() + "-------PageSize:" + respone.PageSize + "---------returnListSize:" + respone.SubjectList.size() + "----mCommentListSize:" + count + "----hasMore:" + hasMoreData+"-----next:"+isPaging);
        }
        view.updatePaging(hasMoreData, isPaging);
        view.showTopics(topics);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Wraps a title in a header item so that it can sit in the same list as the topics.
     */
    private SearchTopic createHeader(String title) {
        final SearchTopicHeaderEntity header = new SearchTopicHeaderEntity();
        header.title = title;
        return header;
    }
}
