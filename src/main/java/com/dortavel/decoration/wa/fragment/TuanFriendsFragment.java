/*
 * Lists the friends linked to one user's group-buy, with the group-buy id and the user id taken
 * from the arguments. Each parsed answer also stores the total in TuanDetailsActivity's static
 * friendCount and posts a Placeholder on EventBus, so subscribers can refresh whatever shows that
 * count. Pull refresh is off, and an empty list shows its own empty mode.
 */
package com.dortavel.decoration.wa.fragment;

import android.os.Bundle;

import com.dortavel.decoration.api.TuanApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.TuanFriendsEntity;
import com.dortavel.decoration.api.entity.TuanFriendsResponse;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.wa.adapter.WaTuanFriendsAdapter;
import com.dortavel.decoration.wa.state.Placeholder;
import com.dortavel.decoration.wa.ui.TuanDetailsActivity;
import com.dortavel.decoration.widget.LoadingView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 亲友团: the friends who bargained for this user's group-buy (Tuan/GetFriendList). The count goes
 * to the details screen's tab title.
 */
public class TuanFriendsFragment extends WaListFragment<TuanFriendsEntity> {

    public static TuanFriendsFragment newInstance(int tuanId, int userId) {
        TuanFriendsFragment fragment = new TuanFriendsFragment();
        Bundle args = new Bundle();
        args.putInt("TuanId", tuanId);
        args.putInt("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter<TuanFriendsEntity> createAdapter() {
        return new WaTuanFriendsAdapter();
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        // With pull refresh off, the list loads once on creation and afterwards changes only
        // through load-more or the retry button.
        return false;
    }

    @Override
    protected LoadingView.LoadingMode emptyMode() {
        return LoadingView.LoadingMode.MODE_TUAN_FRIEND_NO_DATA;
    }

    @Override
    protected void request(int start, ApiCallback callback) {
        // Reads the ids that newInstance stored, so the fragment must be created through
        // newInstance to have arguments.
        TuanApi.getFriendList(getArguments().getInt("TuanId"), getArguments().getInt("UserId"), start, callback);
    }

    @Override
    protected List<TuanFriendsEntity> parse(String json) {
        JsonResponseEntity<TuanFriendsResponse, Object> entity = GsonProvider.getGson().fromJson(json,
                new TypeToken<JsonResponseEntity<TuanFriendsResponse, Object>>() {}.getType());
        if (entity.Data == null) {
            return null;
        }
        pageSize = entity.Data.PageSize;
        // The count is written before the event is posted, so a subscriber that reads friendCount
        // sees the new value.
        TuanDetailsActivity.friendCount = entity.Data.Count;
        // This runs inside parse, so an event goes out for every answer with data, load-more pages
        // included.
        EventBus.getDefault().post(new Placeholder());
        return entity.Data.List;
    }
}
