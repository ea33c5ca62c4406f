/*
 * Lists everyone taking part in one group-buy and follows the same flow as the friends list.
 * WaListFragment pages through the join list, and each parsed answer sets TuanDetailsActivity's
 * static participationCount and posts a Placeholder on EventBus so the count can be shown again.
 * Pull refresh is off, and an empty list has its own mode.
 */
package com.dortavel.decoration.wa.fragment;

import android.os.Bundle;

import com.dortavel.decoration.api.TuanApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.TuanParticipationEntity;
import com.dortavel.decoration.api.entity.TuanParticipationResponse;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.wa.adapter.WaTuanParticipationAdapter;
import com.dortavel.decoration.wa.state.Placeholder;
import com.dortavel.decoration.wa.ui.TuanDetailsActivity;
import com.dortavel.decoration.widget.LoadingView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 参与榜: everyone taking part in the group-buy (Tuan/GetJoinList). The count goes to the details
 * screen's tab title.
 */
public class TuanParticipationFragment extends WaListFragment<TuanParticipationEntity> {

    public static TuanParticipationFragment newInstance(int tuanId, int userId) {
        TuanParticipationFragment fragment = new TuanParticipationFragment();
        Bundle args = new Bundle();
        args.putInt("TuanId", tuanId);
        args.putInt("UserId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter<TuanParticipationEntity> createAdapter() {
        return new WaTuanParticipationAdapter();
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        // With pull refresh off, the first load and any retry are the only times the list starts
        // again from offset 0.
        return false;
    }

    @Override
    protected LoadingView.LoadingMode emptyMode() {
        return LoadingView.LoadingMode.MODE_TUAN_PARTICIPATION_NO_DATA;
    }

    @Override
    protected void request(int start, ApiCallback callback) {
        // Only the group-buy id and the offset go into the request.
        TuanApi.getJoinList(getArguments().getInt("TuanId"), start, callback);
    }

    @Override
    protected List<TuanParticipationEntity> parse(String json) {
        JsonResponseEntity<TuanParticipationResponse, Object> entity = GsonProvider.getGson().fromJson(json,
                new TypeToken<JsonResponseEntity<TuanParticipationResponse, Object>>() {}.getType());
        if (entity.Data == null) {
            return null;
        }
        pageSize = entity.Data.PageSize;
        // The count is set before the event is posted, so subscribers read the value from this
        // answer.
        TuanDetailsActivity.participationCount = entity.Data.Count;
        // This runs inside parse, so it also fires for each load-more page that has data.
        EventBus.getDefault().post(new Placeholder());
        return entity.Data.List;
    }
}
