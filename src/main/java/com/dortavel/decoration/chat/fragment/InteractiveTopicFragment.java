/*
 * Lists the user's topics from UserApi.getUserSubjectListV2 in an XRecyclerView backed by a
 * WoAdapter, with a LoadingView covering the loading, empty and error states. The first request is
 * sent as soon as the view is first created. Refresh and load-more then reset or advance pageIndex
 * and request again. The single requestCallback replaces dataList when pageIndex is 0 and appends
 * otherwise, and finishLoading reads the same pageIndex to end the matching indicator. Tapping an
 * item opens a screen picked by its SubjectType, or opens the browser for other types.
 */
package com.dortavel.decoration.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.circle.entity.JsonCommunityContentEntity;
import com.dortavel.decoration.circle.entity.SubjectListEntity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.wo.adapter.WoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：互动-话题
 */
public class InteractiveTopicFragment extends Fragment {

    /**
     * Cached so inflation, binding, setup and the first request happen only once per fragment
     * instance, even when the view is recreated.
     */
    private View rootView;
    Unbinder binding;
    @BindView(R.id.xrcv_interactive)
    XRecyclerView xrcvInteractive;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    /**
     * Holds the items passed to the adapter. Click positions index into this list with an offset
     * of one.
     */
    private List<SubjectListEntity> dataList;
    private WoAdapter adapter;
    /**
     * Offset sent to the API, equal to the number of items already held rather than a page number.
     * 0 means start over.
     */
    private int pageIndex;

    public static InteractiveTopicFragment newInstance() {
        Bundle args = new Bundle();
        InteractiveTopicFragment fragment = new InteractiveTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interactive, null);
            binding = ButterKnife.bind(this, rootView);
            initViews();
            // Runs right after initViews, so the adapter and listeners are already in place when
            // the response is handled.
            loadData();
        } else {
            // A view can have only one parent, so the cached view is detached from its previous
            // container before being returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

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
        adapter = new WoAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        xrcvInteractive.setLayoutManager(manager);
        xrcvInteractive.setAdapter(adapter);
        adapter.setOnItemClickListener(itemListener);
    }

    private void loadData() {
        requestData();
    }

    private void requestData() {
        // The first argument is always 0 here; only pageIndex differs between a refresh and a
        // load-more.
        UserApi.getUserSubjectListV2(0, pageIndex, requestCallback);
    }

    /**
     * Must run after the response has been handled but before pageIndex changes again. A value of
     * 0 ends the refresh indicator; any other value ends load-more.
     */
    private void finishLoading() {
        if (pageIndex == 0) {
            xrcvInteractive.refreshComplete();
        } else {
            xrcvInteractive.loadMoreComplete();
        }
    }

    private BaseRecyclerAdapter.OnItemClickListener itemListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Click positions are one ahead of dataList indices. Position 0 is ignored, and
            // position 3 reads dataList.get(2).
            if (position >= 1) {
                SubjectListEntity theData = dataList.get(position - 1);
                // SubjectType values 0 through 3 each open their own screen by Id. Any other value
                // opens LinkUrl in the browser.
                switch (theData.SubjectType) {
                    case 0: {
                        Navigator.openCommentDetail(getActivity(), 0, 0, theData.Id);
                        break;
                    }
                    case 1: {
                        Navigator.openYewenAnswerDetails(getActivity(), theData.Id, 0);
                        break;
                    }
                    case 2: {
                        Navigator.openYewenAnswerFromQuestion(getActivity(), theData.Id, 0);
                        break;
                    }
                    case 3: {
                        Navigator.openWaDetailsByArticle(getActivity(), theData.Id);
                        break;
                    }
                    default: {
                        Navigator.openBrowser(getActivity(), theData.LinkUrl);
                        break;
                    }
                }
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Returns false, so long presses are not consumed here.
            return false;
        }
    };

    private XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            pageIndex = 0;
            requestData();
        }

        @Override
        public void onLoadMore() {
            // The skip count is the current list size, so 15 items held gives pageIndex 15. An
            // empty or null list gives 0, which makes the reply replace the list as a refresh
            // does.
            int skipCount = (dataList != null && !dataList.isEmpty()) ? dataList.size() : 0;
            pageIndex = skipCount;
            requestData();
        }
    };

    private ApiCallback requestCallback = new ApiCallback() {
        @Override
        public void onNext(Object o) {
            onResponse((String) o);
        }

        public void onResponse(String response) {
            Gson gson = new Gson();
            JsonResponseEntity<JsonCommunityContentEntity, Object> entity = gson.fromJson(response, new TypeToken<JsonResponseEntity<JsonCommunityContentEntity, Object>>() {
            }.getType());
            if (entity.Status == 1) {
                List<SubjectListEntity> theDataList = entity.Data.List;
                // With pageIndex 0 the server list replaces dataList outright, even when it is
                // null. The null-or-empty check below then shows the no-data view.
                if (pageIndex == 0) {
                    dataList = theDataList;
                } else {
                    //不是刷新直接添加
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    if (theDataList != null) {
                        dataList.addAll(theDataList);
                    }
                }
                adapter.setData(dataList);

                // Load-more stays enabled only for a full page. With a PageSize of 20, 20 items
                // keeps it on, while 12 items or a null list turns it off.
                xrcvInteractive.setLoadingMoreEnabled(theDataList != null && theDataList.size() >= entity.Data.PageSize);
                if (dataList != null && !dataList.isEmpty()) {
                    xrcvInteractive.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    xrcvInteractive.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                }
            } else {
                Navigator.showMessage(getActivity(), entity.Message);
                // The message is always shown, but the error view replaces the list only when
                // nothing has loaded yet. Items already on screen are kept.
                if (dataList == null) {
                    xrcvInteractive.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                }
            }
            finishLoading();
        }

        @Override
        public void onError(Throwable error) {
            // Ends the indicator before anything else. The error view appears only if dataList was
            // never set.
            finishLoading();
            if (dataList == null) {
                xrcvInteractive.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the one callback that every request from this fragment shares.
        requestCallback.dispose();
    }
}
