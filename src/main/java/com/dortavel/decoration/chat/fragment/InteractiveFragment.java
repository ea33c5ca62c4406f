/*
 * Shows one category of interaction messages as a paged, pull-to-refresh list and opens a matching
 * detail screen when an item is tapped. newInstance stores the category in the arguments, onCreate
 * reads it back, and onCreateView builds the views once and starts the first request. Each request
 * goes through requestData with the current offset. The shared requestCallback then either
 * replaces or extends the entity list, updates the adapter and the loading view, and stops the
 * matching refresh or load-more indicator.
 */
package com.dortavel.decoration.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.chat.adapter.InteractiveAdapter;
import com.dortavel.decoration.chat.entity.InteractionEntity;
import com.dortavel.decoration.chat.entity.InteractionList;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.LoadingView.LoadingMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 互动页
 */
public class InteractiveFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the category and onCreate reads it back.
     */
    private static final String INTERACTION_TYPE = "InteractionType";

    /**
     * Category sent with every request and handed to the adapter. It is 1 when the arguments lack
     * the key, and 0 when there are no arguments at all.
     */
    private int interactionType;
    /**
     * Number of items already held when a request starts, where 0 means a full reload. The
     * listener sets it before each request, and the callback and finishRefreshing read it to tell
     * a reload from a next-page load.
     */
    private int offset;
    private InteractiveAdapter adapter;
    /**
     * Items currently shown. It stays null until a successful response arrives, and the error
     * paths check for that null to decide whether to replace the screen with the error view.
     */
    private List<InteractionEntity> entities;

    private View rootView;
    Unbinder unbinder;

    @BindView(R.id.xrcv_interactive)
    XRecyclerView xrcvInteractive;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * 获取该page对象
     *
     * @param interactionType 互动类型
     * @return page
     */
    public static InteractiveFragment newInstance(int interactionType) {
        // The category travels in the arguments Bundle rather than a constructor, so the value is
        // still there when the framework recreates the fragment with its no-argument constructor.
        Bundle args = new Bundle();
        args.putInt(INTERACTION_TYPE, interactionType);
        InteractiveFragment fragment = new InteractiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built, bound and loaded only once per fragment instance. Later calls
        // reuse it without reinitialising views or reloading data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interactive, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            loadInitialData();
        } else {
            // A view can have only one parent, so it is detached from the old container before
            // being returned again; only this root view is removed from that container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so interactionType is already set when initViews
        // passes it to the adapter.
        if (getArguments() != null) {
            interactionType = getArguments().getInt(INTERACTION_TYPE, 1);
        }
    }

    /**
     * 初始化页面视图
     */
    private void initViews() {
        // 初始化加载试图
        loadingView.setVisibility(View.VISIBLE);
        // The list stays hidden behind the loading view until a response decides which of the two
        // to show.
        xrcvInteractive.setVisibility(View.GONE);
        loadingView.setMode(LoadingMode.MODE_LOADING);
        loadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                // The retry button switches back to the loading mode and asks the list to refresh.
                loadingView.setMode(LoadingMode.MODE_LOADING);
                xrcvInteractive.refresh();
            }
        });
        // 试图刷新监听
        xrcvInteractive.setLoadingListener(refreshListener);
        // 初始化列表适配器
        adapter = new InteractiveAdapter(getActivity(), interactionType);
        adapter.setItemClickListener(itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        xrcvInteractive.setLayoutManager(layoutManager);
        xrcvInteractive.setAdapter(adapter);
    }

    /**
     * 加载初始数据
     */
    private void loadInitialData() {
        requestData();
    }

    /**
     * 上拉下拉监听
     */
    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            offset = 0;
            requestData();
        }

        @Override
        public void onLoadMore() {
            // The next page starts after the items already held. For example, with 40 entities the
            // offset is 40. With no entities it falls back to 0, which the callback then treats as
            // a reload.
            offset = (entities != null && !entities.isEmpty()) ? entities.size() : 0;
            requestData();
        }
    };

    /**
     * 互动列表项点击监听
     */
    private InteractiveAdapter.ItemClickListener itemClickListener = new InteractiveAdapter.ItemClickListener() {
        @Override
        public void onItemClick(InteractionEntity entity) {
            // ActionType picks the destination screen: three groups of codes each go to their own
            // detail screen, and any other code opens LinkUrl in the browser.
            if (entity.ActionType == 200
                    || entity.ActionType == 201
                    || entity.ActionType == 202) {
                Navigator.openWaDetails(getActivity(), entity.CommentId, entity.ReplyFloor, entity.ReplyId, entity.PageIndex);
            } else if (entity.ActionType == 100
                    || entity.ActionType == 102) {
                Navigator.openYewenAnswerDetails(getActivity(), entity.CommentId, entity.ProjectId);
            } else if (entity.ActionType == 101
                    || entity.ActionType == 103
                    || entity.ActionType == 104) {
                Navigator.openYewenAnswerFloor(getActivity(), entity.CommentId, entity.ProjectId, entity.ReplyFloor);
            } else if (entity.ActionType == 1
                    || entity.ActionType == 2
                    || entity.ActionType == 3
                    || entity.ActionType == 6) {
                Navigator.openCommentDetailFull(getActivity(), entity.ProjectId, 0, entity.CommentId, entity.ReplyFloor, entity.ReplyId, 0);
            } else {
                // 跳转连接页面
                Navigator.openBrowser(getActivity(), entity.LinkUrl);
            }
        }
    };

    /**
     * 互动请求数据
     */
    private void requestData() {
        // Every request, initial, refresh or load-more, shares this one callback, and its handling
        // depends on the offset at the time the response is handled.
        UserApi.getReplyActionList(interactionType, offset, requestCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the single shared callback when the fragment is destroyed.
        requestCallback.cancel();
    }

    /**
     * 互动列表数据请求回调
     */
    private ApiCallback requestCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object o) {
            handleResponse((String) o);
        }

        public void handleResponse(String response) {
            Type type = new TypeToken<JsonResponseEntity<InteractionList<InteractionEntity>, Object>>() {
            }.getType();
            JsonResponseEntity<InteractionList<InteractionEntity>, Object> entity = new Gson().fromJson(response, type);
            // A Status of 1 is the only case treated as success. Any other value shows the server
            // Message.
            if (entity.Status == 1) {
                List<InteractionEntity> list = entity.Data.List;
                if (offset == 0) {
                    // On a reload, the parsed list becomes the backing list itself, so later pages
                    // are appended into it.
                    InteractiveFragment.this.entities = list;
                } else {
                    if (InteractiveFragment.this.entities == null) {
                        InteractiveFragment.this.entities = new ArrayList<InteractionEntity>();
                    }
                    if (list != null) {
                        InteractiveFragment.this.entities.addAll(list);
                    }
                }
                adapter.setItems(InteractiveFragment.this.entities);
                // Load-more stays enabled only when a full page came back. With Pagesize 20, a
                // page of 20 keeps it on, while 13 items or a null list turns it off.
                xrcvInteractive.setLoadingMoreEnabled(list != null && list.size() >= entity.Data.Pagesize);
                if (InteractiveFragment.this.entities != null && !InteractiveFragment.this.entities.isEmpty()) {
                    xrcvInteractive.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    xrcvInteractive.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingMode.MODE_NO_DATA);
                }
            } else {
                Navigator.showMessage(getActivity(), entity.Message);
                // After a failed status, the error screen replaces the list only when nothing has
                // ever loaded. Otherwise the items already shown stay visible.
                if (InteractiveFragment.this.entities == null) {
                    xrcvInteractive.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingMode.MODE_NET_ERROR);
                }
            }
            // Runs after both branches so the spinner stops whether the status was success or
            // failure.
            finishRefreshing();
        }

        @Override
        public void onError(Throwable throwable) {
            // A transport failure leaves any loaded items on screen and only shows the error view
            // when no successful response has been received yet.
            finishRefreshing();
            if (InteractiveFragment.this.entities == null) {
                xrcvInteractive.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setMode(LoadingMode.MODE_NET_ERROR);
            }
        }
    };

    private void finishRefreshing() {
        // The offset that was used for the request picks which indicator to stop: refreshComplete
        // for a reload, loadMoreComplete for a next page.
        if (offset == 0) {
            xrcvInteractive.refreshComplete();
        } else {
            xrcvInteractive.loadMoreComplete();
        }
    }

}
