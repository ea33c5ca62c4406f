/*
 * Shows a paged list of teams fetched through TeamApi, twenty per page, in a pull-to-refresh list,
 * with a LoadingView covering the loading, empty and network-error states. Refresh, load-more and
 * the retry button all go through loadTeams, which sends pageOffset to the server.
 * teamListCallback parses the reply, replaces the adapter rows when pageOffset is 0 or appends
 * them otherwise, and posts a status message to handler, which then sets the paging gestures.
 * pageOffset is advanced before each load-more request and moved back when that page fails or
 * comes back empty. The create-group button checks login, then asks GroupApi whether the user may
 * create a group before opening that screen.
 */
package com.dortavel.decoration.team.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.dortavel.common.utils.NetworkUtils;
import com.dortavel.common.utils.StringUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.TeamApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.entity.JsonUserCreateGroupInfoEntity;
import com.dortavel.decoration.team.adapter.GroupHotAdapter;
import com.dortavel.decoration.team.entity.JsonTeamEntity;
import com.dortavel.decoration.team.entity.JsonTeamListEntity;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 类：热门装修群
 * 功能：热门装修群界面
 */
public class TeamListActivity extends BaseCommonActivity {

    /**
     * The six view fields below are assigned by ButterKnife.bind in onCreate and are null before
     * it runs; the binder writes them directly, so they cannot be private.
     */
    @BindView(R.id.pro_view)
    LoadingView pro_view;
    @BindView(R.id.iv_create_group)
    ImageView ivCreateGroup;
    @BindView(R.id.lv_group_list)
    MRecyclerView lv_group_list;
    @BindView(R.id.llyt_search)
    LinearLayout llyt_search;
    @BindView(R.id.iv_ith_back)
    ImageView iv_ith_back;
    @BindView(R.id.tv_ith_title)
    TextView tv_ith_title;

    private GroupHotAdapter adapter;
    private boolean firstLoad = true;
    /**
     * Used only on the client, to step pageOffset and to judge whether another page exists;
     * loadTeams never sends it.
     */
    private int pageSize = 20;
    /**
     * Row offset of the latest requested page: 0 first, then 20, 40 and so on. Refresh resets it
     * to 0, and a failed or empty later page steps it back by pageSize.
     */
    private int pageOffset = 0;
    /**
     * Created in initListeners; parseTeamList posts 1 after a non-empty page and onError posts 2
     * when no rows are shown.
     */
    private Handler handler;

    /**
     * Handed to GroupHotAdapter in initViews; the item click reads it by position and the handler
     * compares its size with the current page end.
     */
    private ArrayList<JsonTeamEntity> teamList = new ArrayList<JsonTeamEntity>();
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        // Binding must run before initListeners(), which attaches listeners to the bound views.
        // Otherwise those fields are still null.
        screenWidth = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ButterKnife.bind(this);
        initListeners();
        // initViews starts the first request, so it runs after initListeners has created the
        // handler that the reply posts to.
        initViews();
    }

    private void initListeners()
    {
        llyt_search.setOnClickListener(clickListener);
        iv_ith_back.setOnClickListener(clickListener);
        ivCreateGroup.setOnClickListener(clickListener);
        // Retry requests the current pageOffset again with showLoadingView false, so pro_view is
        // hidden rather than put in loading mode.
        pro_view.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick()
            {
                loadTeams(false, false);
            }
        });
        lv_group_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh()
            {
                // Back to offset 0 so parseTeamList replaces the rows with setEntities instead of
                // appending.
                pageOffset = 0;
                loadTeams(false, true);
            }


            @Override
            public void onLoadMore()
            {
                // The offset moves before the request, e.g. from 0 to 20, so loadTeams asks for
                // the next page; the callback steps it back if that page fails or is empty.
                pageOffset = pageOffset + pageSize;
                loadTeams(false, false);
            }
        });
        // 1：数据加载成功；2：数据加载失败
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // End-of-list test: with pageOffset 40 the page ends at row 60, so 55 entries
                    // mean a short last page and noMoreLoading is called, while 60 keep load-more
                    // on.
                    case 1:
                        lv_group_list.setPullRefreshEnabled(true);
                        if (teamList.size() < pageSize + pageOffset) {
                            lv_group_list.noMoreLoading();
                        } else {
                            lv_group_list.setLoadingMoreEnabled(true);
                        }
                        break;
                    // Posted only when a failure leaves no rows, so both gestures stay usable as
                    // well as the retry button.
                    case 2:
                        lv_group_list.setPullRefreshEnabled(true);
                        lv_group_list.setLoadingMoreEnabled(true);
                        break;
                }
            }
        };
    }

    private void initViews()
    {
        tv_ith_title.setText("装修群");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_group_list.setLayoutManager(linearLayoutManager);
        adapter = new GroupHotAdapter(this.teamList);
        lv_group_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new GroupHotAdapter.GroupHotItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                // LinkType 1 opens the team and 2 opens a further list for the same Id; any other
                // value, or a null entry, does nothing.
                JsonTeamEntity team = teamList.get(position);
                if (team != null) {
                    if (team.LinkType == 1) {
                        Navigator.openTeam(TeamListActivity.this, team.Id, team.Title);
                    } else if (team.LinkType == 2){
                        Navigator.openTeamList(TeamListActivity.this, team.Id, team.Title);
                    }
                }
            }
        });
        // First load hides the list behind the loading view; pageOffset is still 0, so the reply
        // replaces the adapter rows.
        loadTeams(true, true);
    }

    private void loadTeams(boolean showLoadingView, boolean refresh)
    {
        // When the list is hidden here, parseTeamList makes it visible again only after a
        // non-empty page arrives.
        if (showLoadingView) {
            lv_group_list.setVisibility(View.GONE);
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setMode(LoadingView.LoadingMode.MODE_LOADING);
        } else {
            pro_view.setVisibility(View.GONE);
        }
        // Passes null where TeamListSecondActivity passes its teamId; the reply or failure arrives
        // in teamListCallback.
        TeamApi.getTeamList(pageOffset, null, false, teamListCallback);
    }

    /**
     * 解析群列表，有数据时返回 1，否则返回 0
     */
    private int parseTeamList(String teamListJson)
    {
        int resultCode = 0;
        // An empty body shows the no-data view and leaves pageOffset as it is.
        if (StringUtils.isEmpty(teamListJson)) {
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
        } else {
            // The TypeToken keeps both generic arguments so Gson builds a JsonTeamListEntity for
            // Data instead of a plain map.
            Type jsonType = new TypeToken<JsonResponseEntity<JsonTeamListEntity,Object>>(){}.getType();
            Gson gson = new Gson();
            JsonResponseEntity<JsonTeamListEntity,Object> jsonResponseEntity = gson.fromJson(teamListJson, jsonType);
            if (jsonResponseEntity.Data.List != null && jsonResponseEntity.Data.List.size() != 0) {
                resultCode = 1;
                pro_view.setVisibility(View.GONE);
                lv_group_list.setVisibility(View.VISIBLE);

                // Offset 0 means the first load, a refresh or a retry of the first page, so the
                // rows are replaced; any later offset appends.
                if (pageOffset == 0) {
                    adapter.setEntities(jsonResponseEntity.Data.List);
                } else {
                    adapter.appendEntities(jsonResponseEntity.Data.List);
                }

                // Lets the handler decide, from the list size, whether further pages may exist.
                handler.sendEmptyMessage(1);
            } else {
                // An empty later page keeps the rows already shown and moves the offset back. Only
                // an empty first page switches to the no-data state.
                if (pageOffset == 0) {
                    pro_view.setVisibility(View.VISIBLE);
                    pro_view.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                } else {
                    // E.g. an empty reply at offset 40 returns it to 20, so the next load-more
                    // asks for 40 again.
                    pageOffset = pageOffset - pageSize;
                }
            }
        }
        return resultCode;
    }

    /**
     * Ends both the pull-refresh and the load-more indicator, because either gesture may have
     * started the request; called on reply, on error and on completion.
     */
    private void finishRefresh()
    {
        lv_group_list.refreshComplete();
        lv_group_list.loadMoreComplete();
    }

    /**
     * Used for every team request of this activity; onNext casts its payload to the raw JSON
     * string and forwards it to onResponse.
     */
    ApiCallback teamListCallback = new ApiCallback()
    {
        @Override
        public void onNext(Object t) {
            onResponse((String) t);
        }

        public void onResponse( String teamListJson)
        {
            finishRefresh();
            parseTeamList(teamListJson);
        }

        @Override
        public void onError(Throwable ex) {
            finishRefresh();
            // A failed load-more moves the offset back so the same page is requested again.
            if (pageOffset > 0) {
                pageOffset = pageOffset - pageSize;
            }
            // ApiException messages are shown to the user; any other failure only triggers the
            // network availability check.
            if (ex instanceof ApiException) {
                Navigator.showMessage(getApplicationContext(), ex.getMessage());
            } else {
                NetworkUtils.isNetworkAvailable(getApplicationContext());
            }

            // With no rows, the full-screen network error and its retry button take over; with
            // rows already shown, those stay visible and only the offset was rolled back.
            if (teamList == null || teamList.size() == 0) {
                pro_view.setVisibility(View.VISIBLE);
                pro_view.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                handler.sendEmptyMessage(2);
            } else {
                pro_view.setVisibility(View.GONE);
                lv_group_list.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCompleted()
        {
            super.onCompleted();
            finishRefresh();
        }
    };

    /**
     * One listener serves the search bar, the back arrow and the create-group button, telling them
     * apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId())
            {
                case R.id.llyt_search://搜索
                    Navigator.openSearch(TeamListActivity.this);
                    break;
                case R.id.iv_ith_back://返回
                    finish();
                    break;
                case R.id.iv_create_group://新建群
                    // The analytics event is logged on every tap, before the login check.
                    StatService.onEvent(TeamListActivity.this, "24", "添加群");
                    if (UserSession.checkLogin(TeamListActivity.this)) {
                        showLoading();
                        // showLoading stays up until createGroupCallback calls hideLoading on its
                        // reply or error.
                        GroupApi.getUserCreateGroupInfo(createGroupCallback);
                    }
                    break;
            }
        }
    };

    private ApiCallback createGroupCallback = new ApiCallback()
    {
        @Override
        public void onNext(Object o) {
            onResponse((String)o);
        }

        public void onResponse(String userInfoJson)
        {
            JsonResponseEntity<JsonUserCreateGroupInfoEntity,Object> jsonEntity = GsonProvider.getGson().fromJson(userInfoJson, type);
            hideLoading();
            // ResultCode 0 opens the create-group screen; any other code shows the server's
            // ResultMessage instead.
            if (jsonEntity.Data.ResultCode == 0) {
                Navigator.openCreateGroup(TeamListActivity.this, true);
            } else {
                Navigator.showMessage(TeamListActivity.this, jsonEntity.Data.ResultMessage);
            }

        }

        // A field initializer, so it runs when the callback object is built and is ready before
        // any onResponse call.
        private Type type = new TypeToken<JsonResponseEntity<JsonUserCreateGroupInfoEntity,Object>>(){}.getType();

        @Override
        public void onError(Throwable ex) {
            hideLoading();
            if (ex instanceof ApiException) {
                Navigator.showMessage(TeamListActivity.this, ex.getMessage());
            } else {
                if (!NetworkUtils.isNetworkAvailable(TeamListActivity.this)) {
                }
            }
        }
    };


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        teamListCallback.unsubscribe();
        createGroupCallback.unsubscribe();
    }
}
