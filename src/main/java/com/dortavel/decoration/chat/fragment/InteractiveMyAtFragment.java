/*
 * Shows a paged, pull-to-refresh list of entries in which the user was mentioned, and opens a
 * detail screen for the tapped entry. onCreateView builds and binds the views once, but data loads
 * lazily: the first request starts the first time the page becomes visible to the user. The
 * refresh and load-more listener sets the offset before each request, and one shared callback
 * merges results, updates the adapter and loading view, and posts a status event on success.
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
import com.dortavel.decoration.chat.adapter.InteractiveMyAtAdapter;
import com.dortavel.decoration.chat.entity.InteractionList;
import com.dortavel.decoration.chat.entity.MyAtEntity;
import com.dortavel.decoration.chat.entity.NewestMessageStatus;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.LoadingView.LoadingMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: @我的 Page类
 */
public class InteractiveMyAtFragment extends Fragment {

    /**
     * Created in initViews and fed the merged entity list after each successful response.
     */
    private InteractiveMyAtAdapter adapter;
    /**
     * Count of entries already held when a request starts, where 0 means a reload. Both the
     * callback and finishRefreshing read it.
     */
    private int offset;
    /**
     * Entries on screen. It stays null until the first success, and that null is what makes
     * failures show the error view.
     */
    private List<MyAtEntity> entities;

    private View rootView;
    Unbinder unbinder;

    @BindView(R.id.xrcv_interactive)
    XRecyclerView xrcvInteractive;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * 获取该page对象
     *
     * @return Page
     */
    public static InteractiveMyAtFragment newInstance() {
        // Carries no arguments, so the Bundle stays empty.
        Bundle args = new Bundle();
        InteractiveMyAtFragment fragment = new InteractiveMyAtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and bound only on the first call. Unlike InteractiveFragment, no
        // request starts here; loading waits for setUserVisibleHint.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interactive, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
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

    /**
     * 初始化页面视图
     */
    private void initViews() {
        // 初始化加载试图
        loadingView.setVisibility(View.VISIBLE);
        // Hidden until the first response decides between the list and the loading view.
        xrcvInteractive.setVisibility(View.GONE);
        loadingView.setMode(LoadingMode.MODE_LOADING);
        loadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                // The retry button returns to the loading mode and asks the list to refresh.
                loadingView.setMode(LoadingMode.MODE_LOADING);
                xrcvInteractive.refresh();
            }
        });
        // 试图刷新监听
        xrcvInteractive.setLoadingListener(refreshListener);
        // 初始化列表适配器
        adapter = new InteractiveMyAtAdapter(getActivity());
        adapter.setItemClickListener(itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        xrcvInteractive.setLayoutManager(layoutManager);
        xrcvInteractive.setAdapter(adapter);
    }

    /**
     * 是否第一次加载数据
     */
    private boolean firstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /* 判断是否是第一次加载 */
        if (isVisibleToUser && firstLoad) {
            requestData();
            firstLoad = false;
        }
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
            // Next page starts after the items already held. For example, 25 entries give offset
            // 25, while none gives 0, which is then handled as a reload.
            offset = (entities != null && !entities.isEmpty()) ? entities.size() : 0;
            requestData();
        }
    };

    /**
     * 互动列表项点击监听
     */
    private InteractiveMyAtAdapter.ItemClickListener itemClickListener = new InteractiveMyAtAdapter.ItemClickListener() {
        @Override
        public void onItemClick(MyAtEntity entity) {
            // SubjectType selects the screen. Types 2 and 4 open the same floor view but pass
            // ReplyId and SubjectId respectively, and any type outside 0 to 4 does nothing.
            switch (entity.SubjectType) {
                case 0:
                    Navigator.openCommentDetailFull(getActivity(), entity.ProjectId, 0, entity.SubjectId, entity.ReplyFloor, entity.ReplyId, 0);
                    break;
                case 1:
                    Navigator.openYewenAnswerDetails(getActivity(), entity.SubjectId, entity.ProjectId);
                    break;
                case 2:
                    Navigator.openYewenAnswerFloor(getActivity(), entity.ReplyId, entity.ProjectId, entity.ReplyFloor);
                    break;
                case 3:
                    Navigator.openWaDetails(getActivity(), entity.SubjectId, entity.ReplyFloor, entity.ReplyId, 0);
                    break;
                case 4:
                    Navigator.openYewenAnswerFloor(getActivity(), entity.SubjectId, entity.ProjectId, entity.ReplyFloor);
                    break;
            }
        }
    };

    /**
     * 互动请求数据
     */
    private void requestData() {
        // Unlike the category list, this request sends only the offset.
        UserApi.getMyAtList(offset, requestCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the one callback that all requests share.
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
            Type type = new TypeToken<JsonResponseEntity<InteractionList<MyAtEntity>, Object>>() {
            }.getType();
            JsonResponseEntity<InteractionList<MyAtEntity>, Object> entity = new Gson().fromJson(response, type);
            if (entity.Status == 1) {
                // Posts a NewestMessageStatus event on every successful response, including
                // load-more pages.
                EventBus.getDefault().post(new NewestMessageStatus(0, -1));
                List<MyAtEntity> list = entity.Data.List;
                if (offset == 0) {
                    // On a reload, the parsed list itself becomes the backing list, so later pages
                    // are appended into it.
                    InteractiveMyAtFragment.this.entities = list;
                } else {
                    if (InteractiveMyAtFragment.this.entities == null) {
                        InteractiveMyAtFragment.this.entities = new ArrayList<MyAtEntity>();
                    }
                    if (list != null) {
                        InteractiveMyAtFragment.this.entities.addAll(list);
                    }
                }
                adapter.setItems(InteractiveMyAtFragment.this.entities);
                // More pages are offered only when the response filled a whole page. With Pagesize
                // 20, 20 items keep load-more on, while fewer or a null list turn it off.
                xrcvInteractive.setLoadingMoreEnabled(list != null && list.size() >= entity.Data.Pagesize);
                if (InteractiveMyAtFragment.this.entities != null && !InteractiveMyAtFragment.this.entities.isEmpty()) {
                    xrcvInteractive.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    xrcvInteractive.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingMode.MODE_NO_DATA);
                }
            } else {
                Navigator.showMessage(getActivity(), entity.Message);
                // The error view appears only if nothing has loaded before. Otherwise the current
                // entries stay visible.
                if (InteractiveMyAtFragment.this.entities == null) {
                    xrcvInteractive.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingMode.MODE_NET_ERROR);
                }
            }
            // Reached after both the success and failure branches, so the active indicator always
            // stops.
            finishRefreshing();
        }

        @Override
        public void onError(Throwable throwable) {
            // Stops the indicator first, then shows the error view only when no entries were ever
            // loaded.
            finishRefreshing();
            if (InteractiveMyAtFragment.this.entities == null) {
                xrcvInteractive.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setMode(LoadingMode.MODE_NET_ERROR);
            }
        }
    };

    private void finishRefreshing() {
        // Chooses the indicator from the request's offset: 0 ends a refresh, and anything else
        // ends a load-more.
        if (offset == 0) {
            xrcvInteractive.refreshComplete();
        } else {
            xrcvInteractive.loadMoreComplete();
        }
    }

}
