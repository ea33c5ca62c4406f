/*
 * Shows topic search results in several row layouts: user, header, and topic rows with no picture,
 * one picture, a wide picture or three pictures. Each layout is drawn by its own delegate over the
 * same list.
 */
package com.dortavel.decoration.search.adapter;

import android.content.Context;

import com.dortavel.decoration.search.adapter.delegate.SearchTopicHeaderDelegate;
import com.dortavel.decoration.search.adapter.delegate.SearchTopicNoPicDelegate;
import com.dortavel.decoration.search.adapter.delegate.SearchTopicOnePicDelegate;
import com.dortavel.decoration.search.adapter.delegate.SearchTopicThreePicDelegate;
import com.dortavel.decoration.search.adapter.delegate.SearchTopicUserDelegate;
import com.dortavel.decoration.search.adapter.delegate.SearchTopicWidePicDelegate;
import com.dortavel.decoration.search.entity.SearchTopic;

import java.util.ArrayList;

public class TopicSearchAdapter extends SearchBaseAdapter<SearchTopic> {
    private ArrayList<SearchTopic> topics;

    public TopicSearchAdapter(Context context, ArrayList<SearchTopic> data) {
        this.topics = data;
        // Each topic row is matched against these six delegates; a new row layout needs its
        // delegate added here.
        delegates.addDelegate(new SearchTopicUserDelegate(context));
        delegates.addDelegate(new SearchTopicHeaderDelegate(context));
        delegates.addDelegate(new SearchTopicOnePicDelegate(context));
        delegates.addDelegate(new SearchTopicWidePicDelegate(context));
        delegates.addDelegate(new SearchTopicNoPicDelegate(context));
        delegates.addDelegate(new SearchTopicThreePicDelegate(context));
    }

    @Override
    public ArrayList<SearchTopic> getItems() {
        return topics;
    }
}
