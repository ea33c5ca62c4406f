/*
 * Shows a paged list of group posts and passes every user action to a presenter, which is cast to
 * DynamicContract.DynamicListView at each call. The fragment is itself the view contract, and the
 * presenter drives it through showDynamics, setHasMore, finishLoading and the error methods. Setup
 * runs in a fixed order. onCreate registers a broadcast receiver. The first onCreateView inflates
 * and binds the layout, wires the listeners, and builds the adapter after handing teamId and
 * groupId to the presenter. The first setUserVisibleHint(true) then requests a refresh. Broadcasts
 * from other screens and adapter callbacks also go to the presenter, which calls back into the
 * view methods.
 */
package com.dortavel.decoration.team.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseMvpFragment;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.team.adapter.GroupDynamicAdapter;
import com.dortavel.decoration.team.dynamic.DynamicContract;
import com.dortavel.decoration.team.entity.JsonGroupDynamicEntity;
import com.dortavel.decoration.team.presenter.GroupDynamicListPresenter;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.CommonDialog;
import com.dortavel.decoration.widget.ListSelectDialog;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import java.util.List;

/**
 * 圈子动态列表Fragment
 */
public class TeamDynamicFragment extends BaseMvpFragment implements DynamicContract.DynamicDetailView {

    private final String TAG = "TeamDynamicFragment";

    /**
     * Covers the list while loading, while empty or after an error; its button triggers a retry
     * from the error state.
     */
    @BindView(R.id.pro_view)
    LoadingView pro_view;
    @BindView(R.id.lv_group_dynamic_list)
    MRecyclerView lv_group_dynamic_list;
    @BindView(R.id.iv_post)
    ImageView iv_post;

    /**
     * Shared by both confirm dialogs. showDeleteDialog replaces it on every call, while
     * showConfirmDialog reuses whatever instance exists and sets the texts only when it creates
     * one.
     */
    private CommonDialog commonDialog;
    private ListSelectDialog listDialog;

    /**
     * Created in initAdapter, so view callbacks such as showDynamics or showNetError expect
     * onCreateView to have run first.
     */
    private GroupDynamicAdapter adapter;
    private int teamId;
    /**
     * Read from the arguments and 0 when absent. A value above 0 shows the post button, puts the
     * adapter in group mode and makes onResume insert local posts.
     */
    private int groupId;
    /**
     * Makes only the first visible-to-user signal start a load; later visibility changes do
     * nothing.
     */
    private boolean isFirstLoad = true;

    /**
     * Kept across onCreateView calls so the list, adapter and listeners are built once and survive
     * view recreation.
     */
    private View rootView;
    /**
     * Holds only the first binding and is released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Goes through newPresenter. The returned object serves as the base Presenter and is also cast
     * to DynamicContract.DynamicListView by every call site here.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter reaches this fragment through the DynamicDetailView methods below.
     */
    @Override
    public MvpView createView() {
        return getViewContract();
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so ids travel in the
     * arguments bundle set by newInstance instead of constructor parameters.
     */
    public TeamDynamicFragment() {

    }

    /**
     * The keys "TeamId" and "GroupId" must match the ones initAdapter reads.
     */
    public static TeamDynamicFragment newInstance(int teamId, int groupId) {

        TeamDynamicFragment fragment = new TeamDynamicFragment();
        Bundle args = new Bundle();
        args.putInt("TeamId", teamId);
        args.putInt("GroupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    public DynamicContract.DynamicListView newPresenter() {
        return new GroupDynamicListPresenter();
    }

    public DynamicContract.DynamicDetailView getViewContract() {
        return this;
    }

    /**
     * Returns the hosting activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Registers one receiver for both actions on the activity; onDestroy unregisters it from the
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter("action_refresh_group_action");
            intentFilter.addAction("action_group_dynamic_detail");
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // First call: inflate, bind, and set up the listeners and adapter once. Later calls detach
        // the cached view from its old parent, because a view with a parent cannot be added to a
        // new container.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_team_dynamic, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initListeners();
            initAdapter();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binds again on every call. The returned unbinder is dropped, so the field keeps only the
        // first binding, and the first call binds twice.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * The list stays hidden behind the loading view until data arrives. Pull-to-refresh calls
     * requestDynamics(true), and load-more calls requestDynamics(false).
     */
    private void initListeners() {
        lv_group_dynamic_list.setVisibility(View.GONE);
        pro_view.setMode(LoadingView.LoadingMode.MODE_LOADING);
        pro_view.setVisibility(View.VISIBLE);

        lv_group_dynamic_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ((DynamicContract.DynamicListView) getPresenter()).requestDynamics(true);
            }

            @Override
            public void onLoadMore() {
                ((DynamicContract.DynamicListView) getPresenter()).requestDynamics(false);
            }
        });
        //发帖
        iv_post.setOnClickListener(clickListener);
        // Retry from the no-data or error state: show the spinner again and refresh from the
        // start.
        pro_view.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                pro_view.setMode(LoadingView.LoadingMode.MODE_LOADING);
                ((DynamicContract.DynamicListView) getPresenter()).requestDynamics(true);
            }
        });

    }

    /**
     * Runs once from the first onCreateView. It passes the ids to the presenter with setGroup
     * before building the adapter, then finally calls markLocalDynamicsFailed. Without arguments
     * setGroup is skipped and both ids stay 0.
     */
    private void initAdapter() {

        if (getArguments() != null) {
            this.teamId = getArguments().getInt("TeamId", 0);
            this.groupId = getArguments().getInt("GroupId", 0);

            ((DynamicContract.DynamicListView) getPresenter()).setGroup(teamId, groupId);
        }
        // Example: groupId 0 hides the post button and creates the adapter with false; groupId 12
        // shows the button and passes true.
        iv_post.setVisibility(groupId > 0 ? View.VISIBLE : View.GONE);

        adapter = new GroupDynamicAdapter(getActivity(), groupId > 0);
        adapter.setActionListener(adapterListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lv_group_dynamic_list.setLayoutManager(layoutManager);
        lv_group_dynamic_list.setAdapter(adapter);

        ((DynamicContract.DynamicListView) getPresenter()).markLocalDynamicsFailed();
    }

    /**
     * Runs on every resume, including the return from the posting screen opened by iv_post, but
     * only for a specific group.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (groupId > 0) {
            ((DynamicContract.DynamicListView) getPresenter()).insertLocalDynamics(true);
        }
    }

    /**
     * 列表项操作回调
     */
    private GroupDynamicAdapter.DynamicActionListener adapterListener = new GroupDynamicAdapter.DynamicActionListener() {
        // Callbacks that carry a dynamicId go to the presenter's server-side methods. Those that
        // carry a baseId go to resendLocalDynamic or deleteLocalDynamic.
        @Override
        public void onPraise(int dynamicId, boolean isPraised) {
            ((DynamicContract.DynamicListView) getPresenter()).togglePraise(dynamicId, isPraised);
        }

        @Override
        public void onResend(int baseId) {
            ((DynamicContract.DynamicListView) getPresenter()).resendLocalDynamic(baseId);
        }

        @Override
        public void onDelete(int dynamicId) {
            showDeleteDialog("确定要删除该动态吗？", dynamicId);
        }

        // A long press opens a two-item menu; both this path and onDeleteLocal end in
        // deleteLocalDynamic.
        @Override
        public void onItemLongPress(int baseId) {
            showDeleteMenu(baseId);
        }

        @Override
        public void onDeleteLocal(int baseId) {
            showConfirmDialog("确定要删除该动态吗？", baseId);
        }
    };

    /**
     * Handles only iv_post and does nothing while the fragment has no activity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                switch (v.getId()) {
                    case R.id.iv_post:
                        Navigator.openGroupAddDynamic(getActivity(), groupId);
                        break;
                }
            }

        }
    };

    /**
     * The view is kept for the fragment's whole life, so bindings are released only here, together
     * with the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * 确认对话框
     */
    private void showConfirmDialog(String content, final int baseId) {
        // Content and button texts are applied only when this method creates the dialog; an
        // existing instance keeps its texts.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getActivity());
            commonDialog.setContentText(content);
            commonDialog.setLeftText("取消");
            commonDialog.setRightText("确定");
        }
        // Listeners are reset on every call so the right button captures the current baseId.
        commonDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonDialog != null && commonDialog.isShowing()) {
                    commonDialog.dismiss();
                }
            }
        });
        // Deletes the local entry by the captured baseId, then closes the dialog.
        commonDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DynamicContract.DynamicListView) getPresenter()).deleteLocalDynamic(baseId);
                if (commonDialog != null && commonDialog.isShowing())
                    commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * 列表删除菜单
     */
    private void showDeleteMenu(final int baseId) {
        // Index 0 deletes the local entry and index 1 only closes the menu.
        String[] list = {"删除", "取消"};

        // Skips the menu when the fragment is not attached, because getActivity would then be
        // null.
        if (isAdded()) {
            // A new dialog is built on every call and replaces the previous one in listDialog.
            listDialog = new ListSelectDialog(getActivity(), list, new ListSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, String value) {
                    if (listDialog != null && listDialog.isShowing())
                        listDialog.dismiss();
                    switch (index) {
                        case 0:
                            ((DynamicContract.DynamicListView) getPresenter()).deleteLocalDynamic(baseId);
                            break;
                        case 1:
                            if (listDialog.isShowing())
                                listDialog.dismiss();
                            break;
                    }
                }
            });
            listDialog.show();
        }
    }

    /**
     * 确认对话框
     */
    private void showDeleteDialog(String content, final int dynamicId) {
        // Always builds a new dialog and stores it in commonDialog. For example, after a server
        // delete the next local delete prompt from showConfirmDialog reuses this instance.
        commonDialog = new CommonDialog(getActivity());
        commonDialog.setContentText(content);
        commonDialog.setLeftText("取消");
        commonDialog.setRightText("确定");
        commonDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commonDialog != null && commonDialog.isShowing()) {
                    commonDialog.dismiss();
                }
            }
        });
        // Requests deletion of the server post by dynamicId, then closes the dialog.
        commonDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DynamicContract.DynamicListView) getPresenter()).deleteDynamic(dynamicId);
                if (commonDialog != null && commonDialog.isShowing())
                    commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Lazy first load. While the tab stays hidden nothing is fetched; the first visible signal
     * calls requestDynamics(true), and later signals are ignored because isFirstLoad is then
     * false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstLoad) {
            ((DynamicContract.DynamicListView) getPresenter()).requestDynamics(true);
            isFirstLoad = false;
        }
    }

    /**
     * The adapter receives the list even when it is empty, so old rows are cleared. Null or empty
     * switches the loading view to no-data and hides the list.
     */
    @Override
    public void showDynamics(List<JsonGroupDynamicEntity> dynamics) {
        adapter.setEntities(dynamics);
        if (dynamics == null || dynamics.isEmpty()) {
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            lv_group_dynamic_list.setVisibility(View.GONE);
        } else {
            pro_view.setVisibility(View.GONE);
            lv_group_dynamic_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true re-enables load-more; false tells the list that paging has ended.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        if (hasMore)
            lv_group_dynamic_list.setLoadingMoreEnabled(true);
        else
            lv_group_dynamic_list.noMoreLoading();
    }

    /**
     * The same callback ends both pull-to-refresh and load-more, so both indicators are stopped.
     */
    @Override
    public void finishLoading() {
        lv_group_dynamic_list.refreshComplete();
        lv_group_dynamic_list.loadMoreComplete();
    }

    /**
     * Redraws all rows after the presenter has changed the list the adapter holds.
     */
    @Override
    public void notifyDynamicsChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the adapter data without changing the loading view or list visibility, unlike
     * showDynamics.
     */
    @Override
    public void setDynamics(List<JsonGroupDynamicEntity> dynamics) {
        adapter.setEntities(dynamics);
    }

    /**
     * Replaces the list only when the adapter is empty, so rows already shown stay visible after a
     * failed refresh. The post button is hidden along with the list.
     */
    @Override
    public void showNetError() {
        if (adapter.getItemCount() == 0) {
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            lv_group_dynamic_list.setVisibility(View.GONE);
            iv_post.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as showNetError: the error only replaces an empty list, and the post button is
     * hidden with it.
     */
    @Override
    public void showError(String message) {
        if (adapter.getItemCount() == 0) {
            pro_view.setVisibility(View.VISIBLE);
            pro_view.showLoadError(message, false);
            lv_group_dynamic_list.setVisibility(View.GONE);
            iv_post.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading view and shows the list regardless of its contents.
     */
    @Override
    public void showList() {
        pro_view.setVisibility(View.GONE);
        lv_group_dynamic_list.setVisibility(View.VISIBLE);
    }

    /**
     * Checks for null because this public method can run before onCreateView has bound the list.
     */
    public void setRefreshEnabled(boolean enable) {
        if (lv_group_dynamic_list != null)
            lv_group_dynamic_list.setPullRefreshEnabled(enable);
    }

    /**
     * Shows the spinner without hiding the list.
     */
    @Override
    public void showLoadingView() {
        pro_view.setMode(LoadingView.LoadingMode.MODE_LOADING);
        pro_view.setVisibility(View.VISIBLE);
    }

    /**
     * Handles two actions and ignores broadcasts that arrive while the fragment is not attached.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && isAdded()) {
                String action = intent.getAction();
                if ("action_refresh_group_action".equals(action)) {
                    // A missing "getData" extra counts as false and is passed unchanged to
                    // reloadLocalDynamics.
                    boolean getData = intent.getBooleanExtra("getData", false);
                    ((DynamicContract.DynamicListView) getPresenter()).reloadLocalDynamics(getData);
                } else if ("action_group_dynamic_detail".equals(action)) {
                    // Result of the detail screen. A missing extra becomes false or 0; for
                    // example, a broadcast with only IsDelete=true reaches updateDynamic with
                    // dynamicId 0 and zero counts.
                    boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                    int dynamicId = intent.getIntExtra("DynamicId", 0);
                    int commentCount = intent.getIntExtra("CommentCount", 0);
                    int praiseCount = intent.getIntExtra("PraiseCount", 0);
                    boolean isPraise = intent.getBooleanExtra("IsPraise", false);
                    ((DynamicContract.DynamicListView) getPresenter())
                            .updateDynamic(isDelete, dynamicId, commentCount, praiseCount, isPraise);
                }
            }
        }
    };

}
