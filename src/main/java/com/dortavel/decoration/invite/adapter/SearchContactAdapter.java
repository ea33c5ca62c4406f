/*
 * Shows contact search results in a list by putting three delegates behind one SearchBaseAdapter:
 * contact rows, section headers and a tip row. The constructor keeps the caller's list itself, not
 * a copy, and getItems hands that same list back, so changes the caller makes to it later are what
 * the adapter sees.
 */
package com.dortavel.decoration.invite.adapter;

import android.content.Context;

import com.dortavel.decoration.invite.adapter.delegate.SearchContactDelegate;
import com.dortavel.decoration.invite.adapter.delegate.SearchContactHeaderDelegate;
import com.dortavel.decoration.invite.adapter.delegate.SearchTipDelegate;
import com.dortavel.decoration.search.adapter.SearchBaseAdapter;
import com.dortavel.decoration.search.entity.SearchContact;

import java.util.ArrayList;

/**
 * 搜索通讯录 adapter
 */
public class SearchContactAdapter extends SearchBaseAdapter<SearchContact> {

    public SearchContactAdapter(Context context, ArrayList<SearchContact> items) {
        contacts = items;

        // general delegate
        delegates.addDelegate(new SearchContactDelegate(context));

        // header delegate
        delegates.addDelegate(new SearchContactHeaderDelegate(context));

        // tip delegate
        delegates.addDelegate(new SearchTipDelegate(context));
    }

    @Override
    public ArrayList<SearchContact> getItems() {
        return contacts;
    }

    protected ArrayList<SearchContact> contacts;
}
