/*
 * Fills in the reply-specific steps of a paged list whose paging and item storage live in
 * UserListFragment. request asks UserApi for the page that starts at start, parse turns the server
 * JSON into the item list, and createAdapter and showItems bind those items to a MyReplyAdapter.
 * The user id reaches request only through the arguments that newInstance sets, so the fragment
 * must be built through that factory.
 */
package com.dortavel.decoration.user.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.lifecycle.FragmentEvent;
import com.dortavel.decoration.user.adapter.MyReplyAdapter;
import com.dortavel.decoration.user.entity.MyReplyItemEntity;
import com.dortavel.decoration.user.entity.MyReplyListEntity;

import java.util.List;

/**
 * A user's replies (USER/GetUserBbsActionsList): date, reply text and the post replied to.
 */
public class UserReplyFragment extends UserListFragment<MyReplyItemEntity> {

    public static UserReplyFragment newInstance(int userId) {
        UserReplyFragment fragment = new UserReplyFragment();
        Bundle args = new Bundle();
        args.putInt("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void request(int start) {
        // The request is tied to FragmentEvent.DESTROY_VIEW and to page(start); both come from the
        // base class.
        UserApi.getUserBbsActionsList(getArguments().getInt("UserId"), start, this, FragmentEvent.DESTROY_VIEW, page(start));
    }

    @Override
    protected List<MyReplyItemEntity> parse(String json) {
        JsonResponseEntity<MyReplyListEntity, Object> entity = new Gson().fromJson(json,
                new TypeToken<JsonResponseEntity<MyReplyListEntity, Object>>() {}.getType());
        // A response without a Data object gives null rather than an empty list.
        return entity.Data == null ? null : entity.Data.List;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new MyReplyAdapter();
    }

    /**
     * The cast relies on adapter being the MyReplyAdapter that createAdapter builds.
     */
    @Override
    protected void showItems() {
        ((MyReplyAdapter) adapter).setData(items);
    }
}
