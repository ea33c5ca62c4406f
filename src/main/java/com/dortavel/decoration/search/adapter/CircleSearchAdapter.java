/*
 * Shows circle search results through the shared delegate adapter over the caller's list. Rows
 * that SearchCircleDelegate does not handle fall back to a divider delegate.
 */
package com.dortavel.decoration.search.adapter;

import android.content.Context;

import com.dortavel.decoration.search.adapter.delegate.SearchCircleDelegate;
import com.dortavel.decoration.search.entity.SearchCircle;
import com.dortavel.decoration.user.adapter.DividerDelegate;

import java.util.ArrayList;

public class CircleSearchAdapter extends SearchBaseAdapter<SearchCircle> {
    protected ArrayList<SearchCircle> circles;

    public CircleSearchAdapter(Context context, ArrayList<SearchCircle> circles) {
        // Only the reference is stored, so the caller's later edits to the list show after a
        // notify call.
        this.circles = circles;
        DividerDelegate divider = new DividerDelegate<>(context);
        delegates.setFallbackDelegate(divider);
        delegates.addDelegate(new SearchCircleDelegate(context));
    }

    @Override
    public ArrayList<SearchCircle> getItems() {
        return circles;
    }
}
