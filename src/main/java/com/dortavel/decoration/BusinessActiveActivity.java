/*
 * Shows a pull-to-refresh list of merchant promotions, loaded through ApiHelper task 903 and
 * filtered by a promotion type picked from a popup grid. onResume and a filter pick reload the
 * first page, pull-down refreshes it, and load-more asks for the next page; all three go through
 * getData, which rebuilds the shared params map on each call. A successful first-page response
 * replaces entityList and is saved as a local cache record of type 5 with a one-day deadline.
 * Cached JSON that ApiHelper hands to onCache is shown only for an initial load. Sign-up taps from
 * the adapter open the sign-up screen through UIHelper.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.BusinessActiveAdapter;
import com.dortavel.decoration.adapter.PromotionTypesAdapter;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 商家优惠
 */
public class BusinessActiveActivity extends Activity implements View.OnClickListener {

    /**
     * Load-more starts disabled here and is turned on only after a full page arrives, or after an
     * error or cancel.
     */
    private PullToRefreshListView lv_favorable_list;
    //定义为new一个
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private BusinessActiveAdapter adapter;
    /**
     * Registered as the list's empty view after each successful load, so the list itself shows it
     * when the adapter has no rows.
     */
    private View erroView;
    /**
     * Page size sent as "size"; a page with fewer rows than this marks the end of the data.
     */
    private int size = 12;

    /**
     * All rows loaded so far: replaced on an initial load or refresh, appended on load-more; its
     * size is the next offset (after two full pages, 24 rows, load-more sends start=24).
     */
    private List<BusinessActiveEntity> entityList = new ArrayList<BusinessActiveEntity>();

    private boolean isUpdate;

    private int start;

    /**
     * Position picked in the filter popup grid, sent as "type"; 0 until the user picks one.
     */
    private int promotionType = 0;

    private PopupWindow popupWindow;
    private TextView top_title;

    private PromotionTypesAdapter promotionTypesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_favorable);
        initUI();
    }

    private void initUI() {
        lv_favorable_list = (PullToRefreshListView) findViewById(R.id.lv_favorable_list);
        lv_favorable_list.setPullLoadEnable(false);//上拉加载false
        lv_favorable_list.setPullRefreshEnable(true);//下拉刷新true
        erroView = findViewById(R.id.error_view);
        ((TextView) findViewById(R.id.err_info1)).setText("没有优惠活动哦");
        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("商家优惠");
        TextView btn_back_home = (TextView) findViewById(R.id.btn_back_home);
        btn_back_home.setOnClickListener(this);
        ImageButton btn_nav_toolbar = (ImageButton) findViewById(R.id.btn_nav_toolbar);
        btn_nav_toolbar.setBackgroundResource(R.drawable.btn_business_promotion_filter);
        btn_nav_toolbar.setVisibility(View.VISIBLE);
        btn_nav_toolbar.setOnClickListener(this);

        adapter = new BusinessActiveAdapter(this);
        lv_favorable_list.setAdapter(adapter);
        lv_favorable_list.setmListViewListener(mListViewListener);
        adapter.setOnSingUpClickListener(singUpClickListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first, so the list reloads from
        // offset 0 each time the screen comes back, e.g. after the sign-up screen closes.
        getData(0);
    }

    //报名点击监听事件
    private BusinessActiveAdapter.OnSingUpClickListener singUpClickListener = new BusinessActiveAdapter.OnSingUpClickListener() {
        @Override
        public void onSingUpClick(int pkid,String companyName,String begintime) {
            UIHelper.showSignUpActivity(BusinessActiveActivity.this, pkid, companyName, begintime);
        }
    };

    private PullToRefreshListView.ListViewListener mListViewListener = new PullToRefreshListView.ListViewListener() {
        @Override
        public void onRefresh() {
            getData(1);
        }

        @Override
        public void onLoadMore() {
            getData(2);
        }
    };

    // requestType: 0 初始化, 1 下拉刷新, 2 加载更多
    private void getData(final int requestType) {
        params.clear();
        switch (requestType) {
            case 0:
                //初始化页面
                start = 0;
                break;
            case 1:
                start = 0;
                break;
            case 2:
                // entityList is reassigned straight from parsed responses, so the offset falls
                // back to 0 if it is null.
                if (entityList == null) {
                    start = 0;
                } else {
                    start = entityList.size();//滚动时动态载入
                }
                break;
        }
        params.put("start", start);
        params.put("size", size);
        params.put("type", promotionType);

        // Every callback below switches on taskType, so only task 903 results change the list.
        ApiHelper.getData(this, 903, params, new RequestListener() {
            @Override
            public void onException(BaseException exception, int taskType) {
                UIHelper.showToastShort(BusinessActiveActivity.this, R.string.check_your_network_connection);
                lv_favorable_list.setPullRefreshEnable(true);
                lv_favorable_list.setPullLoadEnable(true);
                if (requestType == 2) {
                    lv_favorable_list.stopLoadMore();
                } else if (requestType == 1) {
                    lv_favorable_list.stopRefresh();
                }
            }

            @Override
            public void onComplete(String jsonData, int taskType) {
                Gson gson = new Gson();
                switch (taskType) {
                    case 903:
                        Log.i("商家活动json", "jsonData:" + jsonData);
                        Type somethingType = new TypeToken<JsonResponse<List<BusinessActiveEntity>>>() {
                        }.getType();
                        try {
                            JsonResponse<List<BusinessActiveEntity>> jr = gson.fromJson(jsonData, somethingType);
                            // Any status other than 200 gets the same toast and spinner cleanup as
                            // a network failure.
                            if (jr.status == 200) {
                                //有数据
                                if (requestType == 0 || requestType == 1) {
                                    if (requestType == 1)
                                        lv_favorable_list.stopRefresh();
                                    // Only first-page results go to the cache, so the cached JSON
                                    // is always a page that starts at offset 0.
                                    entityList = jr.list;
                                    doCache(jsonData);
                                } else if (requestType == 2) {
                                    entityList.addAll(jr.list);
                                    lv_favorable_list.stopLoadMore();
                                }
                                // With size 12, a page of 12 rows leaves load-more on; a page of 7
                                // turns it off because nothing more is expected.
                                if (jr.list.size() < size) {
                                    lv_favorable_list.setPullLoadEnable(false);//上拉加载false；没有更多内容
                                } else {
                                    lv_favorable_list.setPullLoadEnable(true);
                                }
                                adapter.setList(entityList);
                                //没有数据时显示页面
                                erroView.setVisibility(View.GONE);
                                lv_favorable_list.setEmptyView(erroView);
                            } else {
                                UIHelper.showToastShort(BusinessActiveActivity.this, R.string.check_your_network_connection);
                                if (requestType == 2) {
                                    lv_favorable_list.stopLoadMore();
                                } else if (requestType == 1) {
                                    lv_favorable_list.stopRefresh();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UIHelper.showToastShort(BusinessActiveActivity.this, R.string.check_your_network_connection);
                            if (requestType == 2) {
                                lv_favorable_list.stopLoadMore();
                            } else if (requestType == 1) {
                                lv_favorable_list.stopRefresh();
                            }
                        }
                        break;
                }
                // Refresh is re-enabled after every completion, whatever the outcome.
                lv_favorable_list.setPullRefreshEnable(true);
            }

            @Override
            public void onCancel() {
                lv_favorable_list.setPullRefreshEnable(true);
                lv_favorable_list.setPullLoadEnable(true);
            }

            @Override
            public void onCache(String jsonData, int taskType) {
                if (requestType == 0) {
                    Gson gson = new Gson();
                    switch (taskType) {
                        case 903:
                            Type somethingType = new TypeToken<JsonResponse<List<BusinessActiveEntity>>>() {
                            }.getType();
                            JsonResponse<List<BusinessActiveEntity>> jr = gson.fromJson(jsonData, somethingType);
                            if (jr.status == 200) {
                                //有数据
                                entityList = jr.list;
                                adapter.setList(entityList);
                            }
                            break;
                    }
                }
            }
        }, isUpdate);

    }

    //缓存
    protected void doCache(String jsonData) {
        // Replaces the type-5 cache record: any existing one is deleted first, then the new JSON
        // is inserted with a deadline of now + 86400000 ms (24 hours).
        DataHelperForCache dataHelperForCache = new DataHelperForCache(this);
        Cache cache = dataHelperForCache.Select(5, 0);
        if (cache != null) {
            dataHelperForCache.DeletByType(5);
        }
        Cache cache2 = new Cache();
        cache2.setType(5);
        cache2.setContent(jsonData);
        cache2.setDescription("商家优惠列表缓存");
        cache2.setCreatedtime(String.valueOf(System.currentTimeMillis()));
        cache2.setExpirytime(86400000);
        cache2.setDeadline(String.valueOf(System.currentTimeMillis() + 86400000));
        dataHelperForCache.Insert(cache2);
        dataHelperForCache.Close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_home:
                this.finish();
                break;
            case R.id.btn_nav_toolbar:
                showPoPuWindow();
                break;
        }
    }

    /**
     * Builds a new popup on each tap; the adapter gets the current promotionType so the active
     * filter can be marked. Focusable and outside-touchable with a background drawable lets a tap
     * outside close it, and the interceptor returns false so touches still reach the grid.
     */
    private void showPoPuWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_promotion_filter, null);
        GridView gv_promotions_types = (GridView) contentView.findViewById(R.id.gv_promotions_types);
        promotionTypesAdapter = new PromotionTypesAdapter(this, promotionType);
        gv_promotions_types.setAdapter(promotionTypesAdapter);
        gv_promotions_types.setOnItemClickListener(popuWindowListener);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_article));
        popupWindow.showAsDropDown(top_title);

    }

    /**
     * The grid position becomes the promotion type directly, and the list reloads from offset 0
     * with that filter.
     */
    private AdapterView.OnItemClickListener popuWindowListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            promotionType = position;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            getData(0);
        }
    };

}
