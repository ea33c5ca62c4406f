/*
 * Shows a pull-to-refresh list of activity entries loaded through ApiHelper task 900, with a
 * header row holding two buttons that open other activity screens. onViewCreated keeps the root
 * view and builds the list in initUI. onResume sets the title and requests data with requestType
 * 2, while a pull-to-refresh requests with requestType 1. Pulling is switched off in initUI and
 * pull-to-refresh is turned back on only after a request completes, fails or is cancelled. Each
 * request reuses the shared params map and replaces the adapter's whole list on success.
 */
package com.dortavel.decoration.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.adapter.DortaVelActiveAdapter;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠列表
 */
public class FavorableFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView top_title;
    private PullToRefreshListView lv_favorable_list;
    /**
     * Shared request parameters, cleared at the start of every getData call so only the current
     * task's keys are sent.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private DortaVelActiveAdapter adapter;
    private List<DortaVelActiveEntity> entityList;
    /**
     * Passed as the last argument of ApiHelper.getData; nothing in this class assigns it, so it
     * keeps its default false.
     */
    private boolean isUpdate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorable, null);
        top_title = (TextView) view.findViewById(R.id.top_title);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (top_title != null) {
            top_title.setText("优惠");
        }
        // requestType 2 marks a load on resume, so the completion handler skips stopRefresh, which
        // only requestType 1 triggers.
        getData(900,2);
    }

    private void initUI() {
        // Header inflated without a parent; its two buttons send clicks to this fragment's
        // onClick.
        View viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.view_favorable_list_head, null);
        Button btn_dortavel_favorable = (Button) viewHead.findViewById(R.id.btn_dortavel_favorable);
        Button btn_business_favorable = (Button) viewHead.findViewById(R.id.btn_business_favorable);
        btn_dortavel_favorable.setOnClickListener(this);
        btn_business_favorable.setOnClickListener(this);

        lv_favorable_list = (PullToRefreshListView) rootView.findViewById(R.id.lv_favorable_list);
        TextView btn_back = (TextView) rootView.findViewById(R.id.btn_back_home);
        btn_back.setVisibility(View.GONE);

        adapter = new DortaVelActiveAdapter(getActivity());
        adapter.setOnSingUpClickListener(onSingUpListener);
        // Both gestures start disabled; the request callbacks re-enable refresh, and load-more
        // stays off since onLoadMore does nothing.
        lv_favorable_list.setPullLoadEnable(false);
        lv_favorable_list.setPullRefreshEnable(false);
        lv_favorable_list.setAdapter(adapter);
        lv_favorable_list.addHeaderView(viewHead);
        lv_favorable_list.setmListViewListener(mListViewListener);

    }
    private void getData(final int taskType, final int requestType) {
        params.clear();
        // Only task 900 gets paging values: start 0 and size 6 ask for the first six entries.
        if (taskType == 900) {
            params.put("start", 0);
            params.put("size", 6);
        }
        ApiHelper.getData(getActivity(), taskType, params, new RequestListener() {
            @Override
            public void onComplete(String jsonData, int taskType) {
                Gson gson = new Gson();
                Type type;
                switch (taskType) {
                    case 900:
                        // The anonymous TypeToken subclass keeps the nested generic type so Gson
                        // can build the list of entities.
                        type = new TypeToken<JsonResponse<List<DortaVelActiveEntity>>>() {
                        }.getType();
                        JsonResponse<List<DortaVelActiveEntity>> jr = gson.fromJson(jsonData, type);
                        // On status 200 the adapter gets the whole new list; any other status
                        // shows the network toast and leaves the previous list on screen.
                        if (jr.status == 200) {
                            entityList = jr.list;
                            adapter.setList(entityList);
                        } else {
                            UIHelper.showToastShort(getActivity(),R.string.check_your_network_connection);
                        }

                        // Only a pull-to-refresh (requestType 1) has a running refresh indicator
                        // to stop.
                        if (requestType == 1) {
                            lv_favorable_list.stopRefresh();
                        }
                        break;
                }

                // Runs after any completed response, whatever its status, so the user can pull
                // again.
                lv_favorable_list.setPullRefreshEnable(true);
            }

            @Override
            public void onException(BaseException exception, int errorCode) {
                UIHelper.showToastShort(getActivity(), R.string.check_your_network_connection);
                lv_favorable_list.setPullRefreshEnable(true);
                // Stops the indicator on failure without checking requestType.
                lv_favorable_list.stopRefresh();
            }

            @Override
            public void onCancel() {
                lv_favorable_list.setPullRefreshEnable(true);
            }

            @Override
            public void onCache(String data, int cacheType) {

            }
        }, isUpdate);
    }
    private DortaVelActiveAdapter.OnSingUpClickListener onSingUpListener = new DortaVelActiveAdapter.OnSingUpClickListener() {
        @Override
        public void onSingUpClick(int pkid, String title, String startTime) {
            // Forwards the tapped entry's pkid, title and start time to the sign-up screen.
            UIHelper.showSignUpActivity(getActivity(),pkid,title,startTime);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the two header buttons are registered to this listener; other ids fall through.
        switch (v.getId()) {
            case R.id.btn_dortavel_favorable:
                UIHelper.showDortaVelActiveActivity(getActivity());
                break;
            case R.id.btn_business_favorable:
                UIHelper.showBusinessActiveActivity(getActivity());
                break;
        }
    }

    private PullToRefreshListView.ListViewListener mListViewListener = new PullToRefreshListView.ListViewListener() {
        @Override
        public void onRefresh() {
            // requestType 1 makes the completion handler stop the refresh indicator.
            getData(900, 1);
        }

        @Override
        public void onLoadMore() {

        }
    };
}
