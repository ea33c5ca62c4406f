/*
 * Shows the user's list of praises from UserApi.getMyPraiseList in an XRecyclerView, with a
 * LoadingView covering the loading, empty and error states. The first request is sent the first
 * time the fragment becomes visible to the user. After that, pull-to-refresh and load-more set
 * pageIndex and call loadData again. The single requestCallback reads the same pageIndex: when it
 * is 0 it replaces praiseList, otherwise it appends, and finishLoading uses it to end the matching
 * indicator. Tapping an item opens a detail screen chosen by its PraiseType.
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
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.chat.adapter.InteractiveMyPraiseAdapter;
import com.dortavel.decoration.chat.entity.InteractionList;
import com.dortavel.decoration.chat.entity.MyPraiseEntity;
import com.dortavel.decoration.chat.entity.NewestMessageStatus;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：互动-我的赞
 */
public class InteractiveMyPraiseFragment extends Fragment {

    /**
     * Cached so inflation, binding and initViews run only once per fragment instance; later
     * onCreateView calls hand back this same view.
     */
    private View rootView;
    Unbinder binding;
    @BindView(R.id.xrcv_interactive)
    XRecyclerView xrcvInteractive;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * Sent to the API as the count of items already loaded, not as a page number. 0 means start
     * from the beginning, and load-more sets it to praiseList.size().
     */
    private int pageIndex;
    private InteractiveMyPraiseAdapter adapter;
    //赞
    private List<MyPraiseEntity> praiseList;

    public static InteractiveMyPraiseFragment newInstance() {
        Bundle args = new Bundle();
        InteractiveMyPraiseFragment fragment = new InteractiveMyPraiseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interactive, null);
            binding = ButterKnife.bind(this, rootView);
            initViews();
        } else {
            // A view can have only one parent, and adding one that is still attached throws. The
            // cached view is therefore detached from its old container before it is returned for
            // reuse.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Starts with the list hidden and the LoadingView in loading mode. Its button puts it back
     * into loading mode and calls refresh on the list.
     */
    private void initViews() {
        loadingView.setVisibility(View.VISIBLE);
        xrcvInteractive.setVisibility(View.GONE);
        loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
        loadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
                xrcvInteractive.refresh();
            }
        });
        xrcvInteractive.setLoadingListener(refreshListener);
        adapter = new InteractiveMyPraiseAdapter(getActivity());
        adapter.setOnPraiseClickListener(praiseClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        xrcvInteractive.setLayoutManager(manager);
        xrcvInteractive.setAdapter(adapter);
    }

    /**
     * Makes sure the first request is sent once, on the first call that reports the fragment
     * visible. Later visibility changes send nothing.
     */
    private boolean firstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && firstLoad) {
            loadData();
            firstLoad = false;
        }
    }

    private void loadData() {
        UserApi.getMyPraiseList(pageIndex, requestCallback);
    }

    /**
     * Relies on pageIndex still holding the value used by the request just answered. 0 ends the
     * refresh indicator; any other value ends load-more.
     */
    private void finishLoading() {
        if (pageIndex == 0) {
            xrcvInteractive.refreshComplete();
        } else {
            xrcvInteractive.loadMoreComplete();
        }
    }

    private InteractiveMyPraiseAdapter.PraiseClickListener praiseClickListener = new InteractiveMyPraiseAdapter.PraiseClickListener() {
        @Override
        public void onPraiseClick(MyPraiseEntity entity) {
            // PraiseType picks the screen to open. The pairs 8 or 9, 1 or 2, and 6 or 7, plus the
            // single value 5, each lead to a different Navigator call using the entity's ids and
            // floor. Any other value does nothing.
            if (entity.PraiseType == 8 || entity.PraiseType == 9) {
                Navigator.openWaDetails(getActivity(), entity.SubjectId, entity.PraiseFloor, entity.ReplyId, 0);
            } else if (entity.PraiseType == 1 || entity.PraiseType == 2) {
                Navigator.openCommentDetailFull(getActivity(), entity.ProjectId, 0, entity.SubjectId, entity.PraiseFloor, entity.ReplyId, 0);
            } else if (entity.PraiseType == 5) {
                Navigator.openYewenAnswerDetails(getActivity(), entity.SubjectId, entity.ProjectId);
            } else if (entity.PraiseType == 6 || entity.PraiseType == 7) {
                Navigator.openYewenAnswerFloor(getActivity(), entity.SubjectId, entity.ProjectId, entity.PraiseFloor);
            }
        }
    };

    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            pageIndex = 0;
            loadData();
        }

        @Override
        public void onLoadMore() {
            // Uses the current list size as the skip count, so 20 items shown gives pageIndex 20.
            // With no items it falls back to 0, and the response then replaces the list and ends
            // the refresh indicator, just as a refresh would.
            int skipCount = (praiseList != null && !praiseList.isEmpty()) ? praiseList.size() : 0;
            pageIndex = skipCount;
            loadData();
        }
    };

    private ApiCallback requestCallback = new ApiCallback() {
        @Override
        public void onNext(Object o) {
            onResponse((String) o);
        }

        public void onResponse(String response) {
            Gson gson = new Gson();
            JsonResponseEntity<InteractionList<MyPraiseEntity>, Object> entity = gson.fromJson(response, new TypeToken<JsonResponseEntity<InteractionList<MyPraiseEntity>, Object>>() {
            }.getType());
            if (entity.Status == 1) {
                // Posted on the default EventBus for any subscriber. This happens on every
                // successful response, before the list is updated.
                EventBus.getDefault().post(new NewestMessageStatus(-1, 0));
                List<MyPraiseEntity> theDataList = entity.Data.List;
                // A pageIndex of 0 replaces the list outright. If the server sends a null List,
                // praiseList becomes null and the empty state below is shown.
                if (pageIndex == 0) {
                    praiseList = theDataList;
                } else {
                    //不是刷新直接添加
                    if (praiseList == null) {
                        praiseList = new ArrayList<>();
                    }
                    if (theDataList != null) {
                        praiseList.addAll(theDataList);
                    }
                }
                adapter.setPraises(praiseList);

                // Load-more stays on only when a full page came back. With a Pagesize of 10, 10
                // items enables it, while 7 items or a null list disables it.
                xrcvInteractive.setLoadingMoreEnabled(theDataList != null && theDataList.size() >= entity.Data.Pagesize);
                if (praiseList != null && !praiseList.isEmpty()) {
                    xrcvInteractive.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    xrcvInteractive.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                }
            } else {
                Navigator.showMessage(getActivity(), entity.Message);
                // The error view replaces the list only when nothing has ever loaded. Otherwise
                // the earlier items stay on screen and only the message appears.
                if (praiseList == null) {
                    xrcvInteractive.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                }
            }
            finishLoading();
        }

        @Override
        public void onError(Throwable error) {
            // Ends the indicator first. As with a failed status, the error view is shown only
            // while praiseList is still null.
            finishLoading();
            if (praiseList == null) {
                xrcvInteractive.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This one callback instance serves every request the fragment makes, and it is disposed
        // here when the fragment is destroyed.
        requestCallback.dispose();
    }
}
