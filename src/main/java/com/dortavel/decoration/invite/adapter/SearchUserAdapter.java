/*
 * Lists SearchUser items through SearchBaseAdapter with one row delegate. A DividerDelegate is
 * passed to setDividerDelegate rather than registered with addDelegate. The caller's list is
 * stored by reference and returned unchanged by getItems.
 */
package com.dortavel.decoration.invite.adapter;

import android.content.Context;

import com.dortavel.decoration.invite.adapter.delegate.SearchUserDelegate;
import com.dortavel.decoration.invite.entity.SearchUser;
import com.dortavel.decoration.search.adapter.SearchBaseAdapter;
import com.dortavel.decoration.user.adapter.DividerDelegate;

import java.util.ArrayList;

/**
 * 搜索关注用户 adapter
 */
public class SearchUserAdapter extends SearchBaseAdapter<SearchUser> {

    public SearchUserAdapter(Context context, ArrayList<SearchUser> items) {
        users = items;

        // general delegate
        delegates.addDelegate(new SearchUserDelegate(context));

        // divider delegate
        DividerDelegate<SearchUser> delegate = new DividerDelegate<>(context);
        delegates.setDividerDelegate(delegate);
    }

    @Override
    public ArrayList<SearchUser> getItems() {
        return users;
    }

    protected ArrayList<SearchUser> users;
}
