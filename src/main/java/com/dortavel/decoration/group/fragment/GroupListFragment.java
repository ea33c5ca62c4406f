/*
 * Shows a team's groups in a paged, pull-to-refresh list fed by TeamApi.getGroupList. loadData
 * resets the offset and requests the first page. Load-more requests from `start`, and listCallback
 * parses the JSON and hands it to showGroups, which replaces or appends rows, advances `start` by
 * the number received, and stops load-more on a short page. Tapping a row opens the group chat
 * when the user has joined (JoinStatus 1), otherwise the group details. An IntPair event on the
 * main thread reloads the list.
 */
package com.dortavel.decoration.group.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.TeamApi;
import com.dortavel.decoration.api.entity.GroupListItemEntity;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.entity.SearchGroupListEntity;
import com.dortavel.decoration.group.model.IntPair;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.search.adapter.KeywordAdapter;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.OnRecyclerItemClickListener;
import com.dortavel.decoration.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Type;

/**
 * 团队的小组列表(Team/GetGroupList)：已加入的群进入聊天，其余打开群资料
 */
public class GroupListFragment extends Fragment {

    private XRecyclerView rvList;
    private LoadingView lvEmpty;
    /**
     * Created once per fragment instance and attached to each new view, so loaded rows outlive
     * view recreation.
     */
    private final KeywordAdapter adapter = new KeywordAdapter();
    private int teamId;
    /**
     * Number of groups received so far, sent as the start of the next page request.
     */
    private int start;
    /**
     * Remembered so a setRefreshEnabled call made before the view exists is applied in
     * onCreateView.
     */
    private boolean refreshEnabled = true;

    /**
     * One callback serves both refresh and load-more. showGroups tells them apart by whether
     * `start` is 0.
     */
    private ApiCallback listCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<SearchGroupListEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object response) {
            // The response is parsed as a JSON string. result.Data may be null, which showGroups
            // treats as zero groups.
            JsonResponseEntity<SearchGroupListEntity, Object> result = GsonProvider.getGson().fromJson((String) response, type);
            showGroups(result.Data);
        }

        @Override
        public void onError(Throwable e) {
            finishLoading();
            // The network-error view is shown only when no rows are displayed; otherwise the
            // existing rows stay visible.
            if (lvEmpty != null && adapter.getItemCount() == 0) {
                lvEmpty.setVisibility(View.VISIBLE);
                lvEmpty.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
        }
    };

    public static GroupListFragment newInstance(int teamId) {
        GroupListFragment fragment = new GroupListFragment();
        Bundle args = new Bundle();
        args.putInt("TeamId", teamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // teamId stays 0 when the argument is absent.
        if (getArguments() != null) teamId = getArguments().getInt("TeamId", 0);
        // Registered here and unregistered in onDestroy, so IntPair events are received for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_list, container, false);
        rvList = (XRecyclerView) root.findViewById(R.id.rv_list);
        lvEmpty = (LoadingView) root.findViewById(R.id.lv_empty);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setPullRefreshEnabled(refreshEnabled);
        rvList.setAdapter(adapter);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the groups already shown, e.g. start 20 asks for the
                // next page from offset 20.
                TeamApi.getGroupList(teamId, start, listCallback);
            }
        });
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the refresh header of the list
                if (position < 1 || position - 1 >= adapter.getItemCount()) return;
                // The list's position includes the header, so position 1 maps to data index 0.
                GroupListItemEntity group = (GroupListItemEntity) adapter.getData().get(position - 1);
                if (group.JoinStatus == 1) {
                    Navigator.openGroupChat(getActivity(), group.TribeId, group.GroupName, group.GroupId);
                } else {
                    Navigator.openGroupDetail(getActivity(), group.GroupId);
                }
            }
        });
        loadData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps a late response from reaching views of a destroyed fragment.
        listCallback.cancel();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        // start must be 0 before the request so showGroups replaces the list instead of appending.
        start = 0;
        // Drops any pending request, such as a load-more, so its response cannot append to the
        // refreshed list.
        listCallback.cancel();
        TeamApi.getGroupList(teamId, 0, listCallback);
    }

    @SuppressWarnings("unchecked")
    private void showGroups(SearchGroupListEntity data) {
        // A null Data or List counts as 0 groups.
        int received = data == null || data.List == null ? 0 : data.List.size();
        if (start == 0) {
            // An empty first page clears the adapter via setData(null).
            adapter.setData(received == 0 ? null : data.List);
        } else if (received > 0) {
            adapter.appendData(data.List);
        }
        // E.g. start 0 with 20 groups received becomes 20 for the next load-more.
        start += received;
        finishLoading();
        // When received is 0, data.PageSize is not read, so a null data is skipped. Otherwise,
        // e.g. 15 received with PageSize 20 marks the end of the list.
        if (rvList != null && (received == 0 || received < data.PageSize)) {
            rvList.setNoMore(true);
        }
        if (lvEmpty != null) {
            // Switches the view to no-data mode first, so it no longer shows a network error left
            // from an earlier failure.
            lvEmpty.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            lvEmpty.setVisibility(CollectionUtils.isEmpty(adapter.getData()) ? View.VISIBLE : View.GONE);
        }
    }

    private void finishLoading() {
        if (rvList != null) {
            rvList.refreshComplete();
            rvList.loadMoreComplete();
        }
    }

    /**
     * 加入或退出群后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupJoinStatusChanged(IntPair event) {
        // Only the event's arrival matters, not its values. Without a view, there is no list to
        // reload.
        if (rvList != null) loadData();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        // Applied at once when the view exists; otherwise onCreateView picks it up from
        // refreshEnabled.
        if (rvList != null) rvList.setPullRefreshEnabled(enabled);
    }
}
