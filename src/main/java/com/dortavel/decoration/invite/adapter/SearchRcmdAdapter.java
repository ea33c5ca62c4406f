/*
 * Lists SearchRcmd items through SearchBaseAdapter with three delegates: a tip row
 * (SearchTipDelegate2), item rows and section headers, registered in that order. The constructor
 * stores the caller's list by reference in rcmds, and getItems returns that same list, so later
 * edits by the caller are what the adapter shows.
 */
package com.dortavel.decoration.invite.adapter;

import android.content.Context;

import com.dortavel.decoration.invite.adapter.delegate.SearchRcmdDelegate;
import com.dortavel.decoration.invite.adapter.delegate.SearchRcmdHeaderDelegate;
import com.dortavel.decoration.invite.adapter.delegate.SearchTipDelegate2;
import com.dortavel.decoration.invite.entity.SearchRcmd;
import com.dortavel.decoration.search.adapter.SearchBaseAdapter;

import java.util.ArrayList;

/**
 * 搜索达人 adapter
 */
public class SearchRcmdAdapter extends SearchBaseAdapter<SearchRcmd> {

    public SearchRcmdAdapter(Context context, ArrayList<SearchRcmd> items) {
        rcmds = items;

        // tip delegate
        delegates.addDelegate(new SearchTipDelegate2(context));

        // general delegate
        delegates.addDelegate(new SearchRcmdDelegate(context));

        // header delegate
        delegates.addDelegate(new SearchRcmdHeaderDelegate(context));
    }

    @Override
    public ArrayList<SearchRcmd> getItems() {
        return rcmds;
    }

    protected ArrayList<SearchRcmd> rcmds;
}
