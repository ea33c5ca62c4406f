/*
 * Shows one category of local messages, chosen by the TYPE intent extra, in a paged XRecyclerView
 * backed by ChatApi. onCreate binds views, puts the screen in its loading state and loads the
 * first page directly; after that, the list's refresh and load-more listeners set pageStart and
 * request again. requestCallback parses each JSON reply, replaces or extends the shared messages
 * list and hands it to the adapter. It then switches between the list and the loading view for
 * data, empty and error states. pageStart also decides which list indicator finishRefresh ends.
 */
package com.dortavel.decoration.chat.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.ChatApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.chat.adapter.LocalMessageAdapter;
import com.dortavel.decoration.chat.entity.LocalMessageEntity;
import com.dortavel.decoration.chat.entity.LocalMessageList;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class WawoLocalMessageActivity extends BaseCommonActivity {

    private WawoLocalMessageActivity activity = this;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.xrcv_recommends)
    XRecyclerView xrcvRecommends;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    /**
     * Category code from the TYPE extra, defaulting to 2; it picks the title and is sent with
     * every request.
     */
    private int messageType;
    private LocalMessageAdapter adapter;
    /**
     * Item offset of the next request: 0 on refresh, the current message count on load-more.
     */
    private int pageStart;
    /**
     * Messages gathered across pages; it stays null until a successful response sets it, and the
     * error paths use that to tell a failed first load from a failed later page.
     */
    private List<LocalMessageEntity> messages;
    private XRecyclerView.LoadingListener loadListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            pageStart = 0;
            loadMessages();
        }

        @Override
        public void onLoadMore() {
            // Offset-based paging: with 20 messages loaded, the next request starts at 20.
            pageStart = messages == null || messages.isEmpty() ? 0 : messages.size();
            loadMessages();
        }
    };
    private ApiCallback requestCallback = new ApiCallback() {

        @Override
        public void onNext(Object jsonResponse) {
            handleResponse((String) jsonResponse);
        }

        public void handleResponse(String rawResponse) {
            JsonResponseEntity<LocalMessageList, Object> jsonResponse = new Gson()
                    .fromJson(rawResponse, new TypeToken<JsonResponseEntity<LocalMessageList, Object>>() {
                    }.getType());
            // Status 1 marks success; any other status shows the server's Message.
            if (jsonResponse.Status == 1) {
                if (pageStart == 0) {
                    // A first page replaces the list outright, with null when Data is absent.
                    messages = jsonResponse.Data != null ? jsonResponse.Data.List : null;
                } else {
                    if (messages == null) messages = new ArrayList<>();
                    if (jsonResponse.Data != null) messages.addAll(jsonResponse.Data.List);
                }
                // The adapter gets the same list object each time; later pages have been added to
                // it before this call.
                adapter.setMessages(messages);
                // Load-more stays on only when this page was full. Example: Pagesize 10 with 10
                // items keeps it on; 6 items turns it off.
                xrcvRecommends.setLoadingMoreEnabled(jsonResponse.Data != null && jsonResponse.Data.List != null && !jsonResponse.Data.List.isEmpty()
                        && jsonResponse.Data.List.size() >= jsonResponse.Data.Pagesize);
                if (messages != null && !messages.isEmpty()) {
                    xrcvRecommends.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    xrcvRecommends.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                }
            } else {
                Navigator.showMessage(activity, jsonResponse.Message);
                // An error after data is already shown leaves the list visible; only a screen with
                // nothing loaded switches to the error view.
                if (messages == null) {
                    xrcvRecommends.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                }
            }
            finishRefresh();
        }

        @Override
        public void onError(Throwable e) {
            // Ends the indicator chosen by pageStart before the error view is decided.
            finishRefresh();
            if (messages == null) {
                xrcvRecommends.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waworecommended);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {
        xrcvRecommends.setLoadingListener(loadListener);
        loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
        loadingView.setVisibility(View.VISIBLE);
        xrcvRecommends.setVisibility(View.GONE);
        loadingView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                // A retry from the error view switches back to loading mode and asks the list to
                // refresh.
                loadingView.setMode(LoadingView.LoadingMode.MODE_LOADING);
                xrcvRecommends.refresh();
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        activity.finish();
    }

    private void initData() {
        messageType = getIntent().getIntExtra("TYPE", 2);
        // Types other than 2, 3 and 4 keep the title from the layout.
        switch (messageType) {
            case 2:
                tvTitle.setText("哇窝懂你");
                break;
            case 3:
                tvTitle.setText("哇活动提醒");
                break;
            case 4:
                tvTitle.setText("哇窝团提醒");
                break;
        }
        adapter = new LocalMessageAdapter(activity, messageType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        xrcvRecommends.setLayoutManager(linearLayoutManager);
        xrcvRecommends.setAdapter(adapter);

        // The first page is loaded directly rather than through refresh, with pageStart still 0.
        loadMessages();
    }


    private void loadMessages() {
        ChatApi.getLocalMessageList(messageType, pageStart, requestCallback);
    }

    private void finishRefresh() {
        // pageStart 0 means a refresh or the initial load, so the pull-down indicator is ended;
        // otherwise the load-more footer is ended.
        if (pageStart == 0) {
            xrcvRecommends.refreshComplete();
        } else {
            xrcvRecommends.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestCallback.unsubscribe();
    }
}
