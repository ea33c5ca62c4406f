/*
 * Shows the teams under one parent team, whose id and title arrive as intent extras, in a paged
 * pull-to-refresh list where tapping a row opens that team. Paging works as in TeamListActivity:
 * pageOffset steps by twenty before each load-more, and loadTeams sends it with teamId to TeamApi.
 * teamListCallback replaces the rows at offset 0 or appends them otherwise, then posts a status
 * message to handler. A failure or an empty later page moves pageOffset back one page. An empty
 * first page, or a failure with no rows shown, switches the LoadingView to its no-data or
 * network-error state.
 */
package com.dortavel.decoration.team.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.TeamApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.team.adapter.TeamListSecondAdapter;
import com.dortavel.decoration.team.entity.JsonTeamEntity;
import com.dortavel.decoration.team.entity.JsonTeamListEntity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 类：TeamListSecondActivity
 * 功能：群列表二级界面
 */
public class TeamListSecondActivity extends BaseCommonActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate; null before it runs.
     */
    @BindView(R.id.iv_ith_back)
    ImageView iv_ith_back;
    @BindView(R.id.tv_ith_title)
    TextView tv_ith_title;
    @BindView(R.id.pro_view)
    LoadingView pro_view;
    @BindView(R.id.lv_team_list_secend)
    MRecyclerView lv_team_list_secend;

    private TeamListSecondAdapter adapter;
    /**
     * Stays 0 when the intent has no extras or no "teamId" extra.
     */
    private int teamId;
    private String teamTitle;
    private Handler handler;
    private int pageSize = 20;
    /**
     * Row offset of the latest requested page; refresh resets it to 0, and a failed or empty later
     * page steps it back by pageSize.
     */
    private int pageOffset = 0;
    /**
     * Handed to TeamListSecondAdapter; the row click reads it by position and the handler compares
     * its size with the current page end.
     */
    private ArrayList<JsonTeamEntity> teamList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list_second);
        ButterKnife.bind(this);
        // The handler created in initListeners() must exist before initViews() starts the first load.
        initListeners();
        initViews();
    }

    private void initListeners()
    {
        iv_ith_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                TeamListSecondActivity.this.finish();
            }
        });
        pro_view.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick()
            {
                // Unlike TeamListActivity, retry brings back the full-screen loading view while it
                // requests the current offset again.
                loadTeams(true);
            }
        });
        lv_team_list_secend.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh()
            {
                // Offset 0 makes parseTeamList replace the rows rather than append them.
                pageOffset = 0;
                loadTeams(false);
            }

            @Override
            public void onLoadMore()
            {
                // Advanced before the request, e.g. 20 to 40; a failed or empty page moves it
                // back.
                pageOffset = pageOffset + pageSize;
                loadTeams(false);
            }
        });
        // 1：数据加载成功；2：数据加载失败
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // With pageOffset 0 the page ends at row 20, so 12 entries call noMoreLoading,
                    // while 20 entries turn pull-refresh back on.
                    case 1:
                        if (teamList.size() < pageSize + pageOffset) {
                            lv_team_list_secend.noMoreLoading();
                        } else {
                            lv_team_list_secend.setPullRefreshEnabled(true);
                        }
                        break;
                    case 2:
                        // Posted only when a failure leaves no rows, so both gestures work again
                        // alongside the retry button.
                        lv_team_list_secend.setPullRefreshEnabled(true);
                        lv_team_list_secend.setLoadingMoreEnabled(true);
                        break;
                }
            }
        };
    }

    private void initViews()
    {
        if (getIntent().getExtras() != null) {
            teamId = getIntent().getIntExtra("teamId", 0);
            teamTitle = getIntent().getStringExtra("teamTitle");
        }

        tv_ith_title.setText(teamTitle);
        // The first request carries the teamId read from the intent and covers the list with the
        // loading view.
        loadTeams(true);

        adapter = new TeamListSecondAdapter(TeamListSecondActivity.this, teamList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_team_list_secend.setLayoutManager(linearLayoutManager);
        lv_team_list_secend.setAdapter(adapter);
        adapter.setOnItemClickListener(new TeamListSecondAdapter.TeamListItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                // Every row opens its team directly; LinkType is not checked here.
                JsonTeamEntity team = teamList.get(position);
                if (team != null) {
                    Navigator.openTeam(TeamListSecondActivity.this, team.Id, team.Title);
                }
            }
        });
    }

    private void loadTeams(Boolean showLoadingView)
    {
        if (showLoadingView) {
            lv_team_list_secend.setVisibility(View.GONE);
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setMode(LoadingView.LoadingMode.MODE_LOADING);
        } else {
            pro_view.setVisibility(View.GONE);
        }
        // teamId limits the result to the parent team chosen in the previous screen.
        TeamApi.getTeamList(pageOffset, teamId, false, teamListCallback);
    }

    ApiCallback teamListCallback = new ApiCallback()
    {
        @Override
        public void onNext(Object t)
        {
            onResponse((String)t);
        }

        public void onResponse(String teamListJson)
        {
            finishRefresh();
            parseTeamList(teamListJson);
        }

        @Override
        public void onError(Throwable ex) {
            finishRefresh();
            if (pageOffset > 0) {
                pageOffset = pageOffset - pageSize;
            }
            // Every failure's message is shown here, whatever its type.
            Navigator.showMessage(getApplicationContext(), ex.getMessage());
            if ((teamList == null || teamList.size() == 0)) {
                pro_view.setVisibility(View.VISIBLE);
                pro_view.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
                handler.sendEmptyMessage(2);
            } else {
                pro_view.setVisibility(View.GONE);
                lv_team_list_secend.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCompleted()
        {
            super.onCompleted();
            finishRefresh();
        }
    };

    private void finishRefresh() {
        lv_team_list_secend.refreshComplete();
        lv_team_list_secend.loadMoreComplete();
    }

    /**
     * Follows the same rules as TeamListActivity.parseTeamList but returns nothing: a non-empty
     * page replaces rows at offset 0 and appends otherwise, and an empty page shows no-data at
     * offset 0.
     */
    private void parseTeamList(String teamListJson)
    {
        Gson gson = new Gson();
        Type type = new TypeToken<JsonResponseEntity<JsonTeamListEntity,Object>>(){}.getType();
        JsonResponseEntity<JsonTeamListEntity,Object> jsonEntity = gson.fromJson(teamListJson, type);
        if (jsonEntity.Data.List != null && jsonEntity.Data.List.size() != 0) {
            pro_view.setVisibility(View.GONE);
            lv_team_list_secend.setVisibility(View.VISIBLE);
            if (pageOffset == 0) {
                adapter.setEntities(jsonEntity.Data.List);
            } else {
                adapter.appendEntities(jsonEntity.Data.List);
            }
            handler.sendEmptyMessage(1);
        } else {
            if (pageOffset == 0) {
                pro_view.setVisibility(View.VISIBLE);
                pro_view.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
            } else {
                // E.g. an empty reply at offset 20 returns it to 0, so the next load-more asks for
                // 20 again.
                pageOffset = pageOffset - pageSize;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        teamListCallback.unsubscribe();
    }
}
