/*
 * Shows group search results with a single SearchGroupDelegate over the list passed in, which
 * getItems hands to the base adapter for counting and binding.
 */
package com.dortavel.decoration.search.adapter;

import com.dortavel.decoration.search.adapter.delegate.SearchGroupDelegate;
import com.dortavel.decoration.search.entity.SearchGroup;

import java.util.ArrayList;

public class GroupSearchAdapter extends SearchBaseAdapter<SearchGroup> {
    private ArrayList<SearchGroup> groups;

    public GroupSearchAdapter(ArrayList<SearchGroup> data) {
        this.groups = data;
        delegates.addDelegate(new SearchGroupDelegate());
    }

    @Override
    public ArrayList<SearchGroup> getItems() {
        return groups;
    }
}
