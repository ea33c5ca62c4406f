/*
 * Lists activities for a group, user or team in a paged list fed by
 * GroupActivityApi.getGroupActivityList. The first page loads once the fragment is both visible
 * and has a view, whichever happens last, guarded by isFirstLoad. Each response goes through
 * showPromotions into the promotions list the adapter shares; a refresh also stores MaxActivityId
 * in GroupDynamicPrefs and posts a NewTipEvent. A long press asks to delete, a successful delete
 * posts DeletePromotion, and the subscriber removes that item. A successful PostPromotionSuccess
 * reloads from the first page.
 */
package com.dortavel.decoration.group.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupActivityApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.prefs.GroupDynamicPrefs;
import com.dortavel.decoration.group.adapter.PromotionListAdapter;
import com.dortavel.decoration.group.entity.DeletePromotion;
import com.dortavel.decoration.group.entity.PostPromotionSuccess;
import com.dortavel.decoration.group.entity.PromotionEntity;
import com.dortavel.decoration.group.entity.PromotionListBean;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.team.entity.NewTipEvent;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.LoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 群/团队/用户的活动列表(GroupActivity/GetGroupActivityList)，首次可见时加载，刷新后记下最新活动ID
 */
public class GroupPromotionListFragment extends Fragment {

    private XRecyclerView rvList;
    private LoadingView lvEmpty;
    /**
     * Built in onCreate, since it needs a Context and the shared promotions list.
     */
    private PromotionListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so changes here appear after
     * notifyDataSetChanged.
     */
    private final List<PromotionListBean> promotions = new ArrayList<>();
    private int groupId;
    private int userId;
    private int teamId;
    /**
     * Number of activities received so far, used as the start of the next page request.
     */
    private int start;
    /**
     * Ensures the automatic first load happens once, from either onCreateView or
     * setUserVisibleHint.
     */
    private boolean isFirstLoad = true;
    /**
     * Kept so a setRefreshEnabled call made before the view exists is applied in onCreateView.
     */
    private boolean refreshEnabled = true;

    /**
     * Shared by refresh and load-more; showPromotions distinguishes them by whether `start` is 0.
     */
    private ApiCallback listCallback = new ApiCallback() {
        private Type type = new TypeToken<JsonResponseEntity<PromotionEntity, Object>>() {
        }.getType();

        @Override
        public void onNext(Object response) {
            // The response is parsed as a JSON string. A null Data is handled in showPromotions as
            // zero items.
            JsonResponseEntity<PromotionEntity, Object> result = GsonProvider.getGson().fromJson((String) response, type);
            showPromotions(result.Data);
        }

        @Override
        public void onError(Throwable e) {
            finishLoading();
            // The network-error view is shown only if nothing is listed; loaded items stay visible
            // otherwise.
            if (lvEmpty != null && promotions.isEmpty()) {
                lvEmpty.setVisibility(View.VISIBLE);
                lvEmpty.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
        }
    };

    /**
     * @param compact 为 true 时列表隐藏分隔线和发布时间
     */
    public static GroupPromotionListFragment newInstance(int groupId, int userId, int teamId, boolean compact) {
        GroupPromotionListFragment fragment = new GroupPromotionListFragment();
        Bundle args = new Bundle();
        args.putInt("GroupId", groupId);
        args.putInt("UserId", userId);
        args.putInt("TeamId", teamId);
        args.putBoolean("Compact", compact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, an empty Bundle makes all ids default to 0 and compact to false.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        groupId = args.getInt("GroupId", 0);
        userId = args.getInt("UserId", 0);
        teamId = args.getInt("TeamId", 0);
        adapter = new PromotionListAdapter(getContext());
        adapter.setCompact(args.getBoolean("Compact", false));
        adapter.setPromotions(promotions);
        adapter.setListener(new PromotionListAdapter.PromotionListener() {
            @Override
            public void onItemClick(PromotionListBean promotion) {
                Navigator.openPromotionDetails(getActivity(), promotion.ActivityId);
            }

            @Override
            public void onItemLongClick(PromotionListBean promotion) {
                showDeleteDialog(promotion);
            }
        });
        // Paired with unregister in onDestroy, so DeletePromotion and PostPromotionSuccess arrive
        // while the fragment lives.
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
                // A userId of 0 is sent as null rather than 0, and `start` asks for the page after
                // those already listed.
                GroupActivityApi.getGroupActivityList(groupId, userId == 0 ? null : userId, start, teamId, listCallback);
            }
        });
        // Covers the fragment being visible before its view existed. setUserVisibleHint skipped
        // the load then, because rvList was null.
        if (isFirstLoad && getUserVisibleHint()) {
            isFirstLoad = false;
            loadData();
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the view existing before the fragment becomes visible. Requiring rvList keeps the
        // load from starting before onCreateView, which loads it instead.
        if (isVisibleToUser && isFirstLoad && rvList != null) {
            isFirstLoad = false;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request so its response cannot update a destroyed fragment.
        listCallback.cancel();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        // start is reset before requesting, so the response is handled as a refresh.
        start = 0;
        // Drops a pending load-more so its page cannot be appended after the refresh.
        listCallback.cancel();
        GroupActivityApi.getGroupActivityList(groupId, userId == 0 ? null : userId, 0, teamId, listCallback);
    }

    private void showPromotions(PromotionEntity data) {
        int received = data == null || data.List == null ? 0 : data.List.size();
        // Must be read before `start` is advanced, or a refresh would look like a load-more.
        boolean isRefresh = start == 0;
        if (isRefresh) promotions.clear();
        if (received > 0) promotions.addAll(data.List);
        start += received;
        adapter.notifyDataSetChanged();
        finishLoading();
        // With 0 received, data.PageSize is not read. Otherwise, e.g. 8 received with PageSize 20
        // stops further load-more.
        if (rvList != null && (received == 0 || received < data.PageSize)) {
            rvList.setNoMore(true);
        }
        if (lvEmpty != null) {
            lvEmpty.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            lvEmpty.setVisibility(promotions.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Only a refresh with data updates the stored maximum id and posts the tip event.
        // Load-more pages never do.
        if (isRefresh && data != null) {
            saveMaxActivityId(data.MaxActivityId);
            EventBus.getDefault().post(new NewTipEvent(false, true));// 通知新活动提示
        }
    }

    /* 保存活动最大ID：团队按团队ID，否则按群ID */
    private void saveMaxActivityId(int maxActivityId) {
        User currentUser = UserSession.getCurrentUser();
        // Nothing is saved without a logged-in user or an attached Context.
        if (currentUser != null && getContext() != null) {
            // A non-zero teamId keys the value by team, otherwise by group: teamId 5 with groupId
            // 9 stores under team 5.
            boolean isTeam = teamId != 0;
            new GroupDynamicPrefs(getContext()).setActivityValue(isTeam, currentUser.getUserId(), isTeam ? teamId : groupId, maxActivityId);
        }
    }

    private void finishLoading() {
        if (rvList != null) {
            rvList.refreshComplete();
            rvList.loadMoreComplete();
        }
    }

    private void showDeleteDialog(final PromotionListBean promotion) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setContentText("确定要删除该活动吗？").setLeftText("取消").setRightText("确定");
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The item is not removed here. On success a DeletePromotion event is posted, and
                // onDeletePromotion removes it from the list.
                GroupActivityApi.deleteGroupActivity(promotion.ActivityId, new ApiCallback() {
                    @Override
                    public void onNext(Object response) {
                        EventBus.getDefault().post(new DeletePromotion(promotion));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the failure message; the list is left unchanged.
                        Navigator.showMessage(getActivity(), e.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    @Subscribe
    public void onDeletePromotion(DeletePromotion event) {
        // Removes the matching element by equals. If no element matches, the list and views are
        // left alone.
        if (event.bean != null && promotions.remove(event.bean)) {
            adapter.notifyDataSetChanged();
            // Shows the empty state only when the last item was removed.
            if (lvEmpty != null && promotions.isEmpty()) {
                lvEmpty.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                lvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onCreatPromotion(PostPromotionSuccess event) {
        // Reloads only for a successful post and only when a view exists.
        if (event.success && rvList != null) loadData();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        // Applied immediately if the view exists, and remembered for the next onCreateView
        // otherwise.
        if (rvList != null) rvList.setPullRefreshEnabled(enabled);
    }
}
