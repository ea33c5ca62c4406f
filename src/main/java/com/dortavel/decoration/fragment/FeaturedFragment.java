/*
 * Builds a featured feed: a pull-to-refresh list whose header carries an auto-cycling ad ViewPager
 * with dot indicators, above rows that mix articles and chats. onCreateView inflates the layout
 * and then runs initUI, initData and initHeader in that order; initHeader fires the ad request
 * (task 1200) and the feed request (task 1002). A shared Handler reposts the runnable every 3
 * seconds while the fragment is resumed, moving the pager one page forward and wrapping to the
 * first. Touching the pager pauses that cycle until the finger lifts. Loaded ads are kept in
 * advEntities, and onPageSelected keeps the dots in step with the pager.
 */
package com.dortavel.decoration.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.R;
import com.dortavel.decoration.adapter.FeaturedAdapter;
import com.dortavel.decoration.adapter.TopArticlePagingAdapterV2;
import com.dortavel.decoration.entity.AdvEntity;
import com.dortavel.decoration.entity.FeaturedEntity;
import com.dortavel.decoration.entity.FeaturedListEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.FeaturedListUtil;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.NetHelper;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeaturedFragment extends Fragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private String TAG = "FeaturedFragment";

    private TopArticlePagingAdapterV2 pageAdapter;

    /**
     * Returning false leaves the touch to the pager itself, so swiping still works while the timer
     * is paused.
     */
    private android.view.View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.removeCallbacks(runnable);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mHandler.removeCallbacks(runnable);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting or cancelling the touch restarts auto-scroll 3 seconds later.
                    mHandler.postDelayed(runnable, 3 * 1000);
                    break;

            }
            return false;
        }
    };
    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {
        private int currentItem;

        @Override
        public void run() {
            currentItem = vp_adv.getCurrentItem();
            // Wraps from the last page to the first; with 4 ads, item 3 goes to 0 and item 1 goes
            // to 2.
            if (currentItem == vp_adv.getAdapter().getCount() - 1) {
                currentItem = 0;
            }
            else {
                currentItem ++ ;
            }
            vp_adv.setCurrentItem(currentItem);
            // The runnable reschedules itself, so the cycle continues until onPause or a touch
            // removes it.
            mHandler.postDelayed(this, 3 * 1000);
        }
    };
    private PullToRefreshListView lv_featured;
    private FeaturedAdapter mAdapter;
    private LinearLayout llyt_no_net;
    private View view;
    private ViewPager vp_adv;
    private ViewGroup llyt_adv_indicator;
    private ImageView imageView;
    private ImageView[] imageViews;
    private View headView;
    private List<AdvEntity> advEntities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.fragment_featured_list, container, false);
        // initUI must run first because initData sets the adapter on lv_featured, and initHeader
        // then adds the header and starts both requests.
        initUI();
        initData();
        initHeader();
        return view;
    }

    private void initUI() {
        llyt_no_net = (LinearLayout) view.findViewById(R.id.llyt_no_net);
        llyt_no_net.setOnClickListener(this);

        lv_featured = (PullToRefreshListView) view
                .findViewById(R.id.lv_featured);
        // Only refresh is available; it reloads both the ads and the feed.
        lv_featured.setPullLoadEnable(false);
        lv_featured.setmListViewListener(new PullToRefreshListView.ListViewListener() {

            @Override
            public void onRefresh() {
                getAdvData();
                getFeatureData(1);
            }

            @Override
            public void onLoadMore() {

            }
        });

        lv_featured.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Logger.v("lv_featured.setOnItemClickListener ismPullLoading : "
                        + lv_featured.ismPullLoading());
                Logger.v("lv_featured.setOnItemClickListener ismPullRefreshing ： "
                        + lv_featured.ismPullRefreshing());
                // Taps are ignored while loading or refreshing and on the header rows; for
                // example, position 2 maps to adapter item 0.
                if (!lv_featured.ismPullLoading()
                        && !lv_featured.ismPullRefreshing() && position > 1) {

                    // the list has two header rows before the adapter items
                    FeaturedListEntity entity = mAdapter.getItem(position - 2);
                    Log.i("跳转测试","position:"+position);
                    int viewType =  mAdapter.getItemViewType(position - 2);
                    Log.i("跳转测试","viewType:"+viewType);
                    // View type 1 opens the article detail using the first picture, which needs a
                    // non-empty picList; type 2 opens the group chat; other types do nothing.
                    if(viewType == 1){
                        UIHelper.showArticleDetalsPage(
                                getActivity(),  entity.id,  entity.picList.get(0));
                    }else if(viewType == 2){
                        UIHelper.showGroupChatDetailsActivity(getActivity(),entity.id,entity.title,entity.userFace,"",entity.groupId);

                    }

                }
            }
        });

    }

    private void initData() {
        mAdapter = new FeaturedAdapter(getActivity());
        lv_featured.setAdapter(mAdapter);

        checkNetState();
    }

    /**
     * Shows or hides the no-network bar and returns the state; initData ignores the result while
     * onClick uses it to decide whether to reload.
     */
    private boolean checkNetState() {
        boolean isConnect = NetHelper
                .checkNetworkConnected(getActivity());
        if (!isConnect) {
            llyt_no_net.setVisibility(android.view.View.VISIBLE);
        } else {
            llyt_no_net.setVisibility(android.view.View.GONE);
        }
        return isConnect;
    }

    private void initHeader() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        // Removing any earlier header lets this method run again without stacking headers.
        if(headView != null){
            lv_featured.removeHeaderView(headView);
        }
        headView = li.inflate(R.layout.include_featured_header, null);
        vp_adv = (ViewPager) headView.findViewById(R.id.vp_adv);
        // Asks the pager's parent not to intercept touches so horizontal swipes reach the pager.
        vp_adv.getParent().requestDisallowInterceptTouchEvent(true);
        llyt_adv_indicator = (ViewGroup) headView.findViewById(R.id.llyt_adv_indicator);
        vp_adv.setOnPageChangeListener(this);
        pageAdapter = new TopArticlePagingAdapterV2(getActivity());
        vp_adv.setAdapter(pageAdapter);
        lv_featured.addHeaderView(headView);
        getAdvData();
        getFeatureData(1);
        vp_adv.setOnTouchListener(touchListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts auto-scroll 3 seconds after resuming; onPause removes the callback again.
        mHandler.postDelayed(runnable, 3 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
    }


    private void getAdvData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isFirst", false);
        ApiHelper.getData(getActivity(), 1200, params,
                new RequestListener() {

                    @Override
                    public void onComplete(String jsonData, int taskType) {
                        Log.v(TAG, jsonData);
                        try {
                            Gson mgson = new Gson();
                            Type jt_type = new TypeToken<JsonResponse<List<AdvEntity>>>() {
                            }.getType();
                            JsonResponse<List<AdvEntity>> jt = mgson.fromJson(
                                    jsonData, jt_type);
                            // Only status 200 with a non-null list updates the pager, the dots and
                            // advEntities; a parse error is caught and printed, leaving the old
                            // ads.
                            if (jt.status == 200) {
                                if (jt.list != null) {
                                    pageAdapter.setList(jt.list);
                                    InitAdvIndicator(jt.list);
                                    // Rebuilt dots start with the first one focused, so this moves
                                    // the focus to the page actually showing.
                                    upDateIndictor(vp_adv.getCurrentItem());
                                    advEntities = jt.list;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onException(BaseException exception, int taskType) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onCache(String data, int taskType) {

                    }
                }, false);
    }

    private void InitAdvIndicator(List<AdvEntity> list) {
        // An empty list keeps the existing dots and array.
        if (list.size() != 0) {
            imageViews = new ImageView[list.size()];
            llyt_adv_indicator.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot is 15 by 15 pixels with a 10-pixel left gap.
                params.setMargins(10, 0, 0, 0);
                imageView = new ImageView(getActivity());
                imageView
                        .setLayoutParams(new ViewGroup.LayoutParams(15, 15));
                imageViews[i] = imageView;
                if (i == 0) {
                    imageViews[i].setBackgroundResource(R.drawable.ic_indicator_focused);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.ic_indicator_unfocused);
                }
                llyt_adv_indicator.addView(imageViews[i], params);
            }
        }
    }

    private void getFeatureData(final int loadType) {
        HashMap<String, Object> params = new HashMap<>();
        // Sends size 0 for task 1002.
        params.put("size", 0);
        ApiHelper.getData(getActivity(), 1002, params,
            new RequestListener() {

                @Override
                public void onComplete(String jsonData, int taskType) {
                    Log.v(TAG, jsonData);
                    Type mType = new TypeToken<FeaturedEntity>() {
                    }.getType();
                    Gson mGson = new Gson();
                    // Unlike the ad request, parsing here is not wrapped in a try block.
                    FeaturedEntity jt = mGson.fromJson(jsonData, mType);
                    // The refresh indicator stops before the status is checked, so it stops on
                    // error statuses too.
                    lv_featured.stopRefresh();
                    if (jt.status == 200) {
                        if (loadType == 1) {
                        }

                        // FeaturedListUtil merges the article and chat lists into one list, which
                        // replaces the adapter's data.
                        ArrayList<FeaturedListEntity> list = FeaturedListUtil.combinationList(jt.articleList,
                                jt.chatList);
                            mAdapter.setData(list);
                    }

                }

                @Override
                public void onException(BaseException exception, int taskType) {
                    lv_featured.stopRefresh();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onCache(String data, int taskType) {

                }
            }, loadType==1?true:false);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.v(TAG, String.valueOf(position));
        Log.v(TAG, "getCurrentItem:" + vp_adv.getCurrentItem());
        upDateIndictor(position);
    }

    /**
     * Position modulo the dot count picks the focused dot; with 3 dots, position 4 focuses dot 1
     * and the rest become unfocused.
     */
    private void upDateIndictor(int position) {
        if (imageViews != null && imageViews.length > 0) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position % imageViews.length].setBackgroundResource(R.drawable.ic_indicator_focused);
                if ((position % imageViews.length) != i) {
                    imageViews[i].setBackgroundResource(R.drawable.ic_indicator_unfocused);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (vp_adv != null && vp_adv == v) {
            int currentItem = vp_adv.getCurrentItem();
            // The pager's current item is used directly as the index into advEntities, which holds
            // the same list given to the pager adapter.
            AdvEntity advEntity = advEntities.get(currentItem);
            UIHelper.actionBrowserActivity(getActivity(),advEntity.linkUrl);
        }else if(llyt_no_net != null && llyt_no_net == v) {
            // Acts as a retry: the bar's visibility is refreshed, and both requests reload only
            // when a connection is found.
            boolean isConnect = checkNetState();
            if(isConnect) {
                getAdvData();
                getFeatureData(1);
            }

        }
    }
}
