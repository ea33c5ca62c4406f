/*
 * Shows a paged grid of album entries fetched from the server, with pull-down reload, pull-up or
 * broadcast-triggered loading of further pages, and filtering by three criteria. Every request
 * goes through getData, which rebuilds the shared params map from the static paging and filter
 * fields before calling ApiHelper. A successful reply either replaces or extends the list, stores
 * first-page JSON in the local cache, publishes the list on the application object and refreshes
 * the grid. Filters are picked in AlbumFilterActivity and applied in onActivityResult, or cleared
 * with the delete button; both restart from offset 0.
 */
package com.dortavel.decoration.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.AlbumFilterActivity;
import com.dortavel.decoration.R;
import com.dortavel.decoration.adapter.AlbumListAdapterV2;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.persist.Cache;
import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayout;
import com.dortavel.decoration.widget.swipe.SwipyRefreshLayoutDirection;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 图库的fragment
 */
public class AlbumFragment extends Fragment {

    /**
     * Page size sent as "size". These fields are static, so their paging and filter values are
     * shared by every instance of this fragment.
     */
    private static int itemCount = 18;
    /**
     * Offset sent as "start": 0 for the first page or a reload, or the adapter's current count
     * when loading more.
     */
    private static int startCount;
    /**
     * style, grade and space come from selType indices 0, 2 and 1, and are 0 after the filter is
     * cleared.
     */
    private static int style;
    private static int grade;
    private static int space;

    /**
     * The request type decides in onComplete whether the list is replaced or extended, whether the
     * JSON is cached, and whether the grid scrolls back to the top.
     */
    private static int REQUEST_TYPE_NORMAL = 1;
    private static int REQUEST_TYPE_REFRESH = 2;
    private static int REQUEST_TYPE_LOADMORE = 3;

    public AlbumFragment() {
    }

    /**
     * Replaced on normal and refresh replies, extended on load-more replies. The same reference is
     * handed to the adapter and to the application object.
     */
    private List<AlbumEntity> albumEntityList;     //图库列表
    protected GridView albunListview;     //列表

    protected TextView listFilterTv;           //筛选条件
    protected LinearLayout lly_list_filter;
    protected AlbumListAdapterV2 mListAdapter;    //适配器
    public ImageButton ibtn_filter;          //筛选按钮

    /**
     * Reused for every request; getData clears it and fills it again before each call.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();

    //筛选条件
    private String names[] = {"全部", "全部", "全部"};

    private SwipyRefreshLayout pull_refresh_swipeview;

    private DecorationApplication decorationApplication = DecorationApplication.mApp;

    /**
     * Filter indices in the order style, space, grade. They are sent to the filter screen and
     * replaced from its result.
     */
    protected int[] selType = new int[3];

    protected String selFilterStr[] = {"全部", "全部", "全部"};

    protected final int SCREENING_REQUESTCODE = 1000;
    protected final int STOP_PROGRESSDIALOG = 2000;
    /**
     * Read by upDateResult: true fetches the next page, false reloads from offset 0.
     */
    protected boolean isloading = true;  //记录当前Activty是否要更新当前最新数据，还是更新更多数据。

    /**
     * Passed as the last argument of ApiHelper.getData. It is false for the first page and for
     * reloads, and true for load more.
     */
    private boolean isUpdate;

    public boolean isImportAlbum = false;

    private View emptyView;
    private View view;


    private BroadcastReceiver receiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("WWWWWWWWWW", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_home_album_list, null);

        // Lets other components trigger loading more or a full reload after login. Any earlier
        // receiver is unregistered first, so recreating the view does not leave two receivers
        // registered.
        IntentFilter intentFilter = new IntentFilter("action_album_store_loadmore");
        intentFilter.addAction("action_album_store_loadmore");
        intentFilter.addAction("action_decration_login");
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_album_store_loadmore".equals(intent.getAction())) {
                    loadMoreData();
                } else if ("action_decration_login".equals(intent.getAction())) {
                    getNewstData();
                }
            }
        };
        getActivity().registerReceiver(receiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        // Drops the list that was published through the application object once this fragment is
        // destroyed.
        decorationApplication.setAlbumEntitiesforstore(null);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.view = view;

        emptyView = view.findViewById(R.id.err_view_id);
        ((TextView) view.findViewById(R.id.err_info1)).setText("没有图库哦");
        pull_refresh_swipeview = (SwipyRefreshLayout) view.findViewById(R.id.pull_refresh_swipeview);
        pull_refresh_swipeview.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        albunListview = (GridView) view.findViewById(R.id.albun_listview_ids);

        pull_refresh_swipeview.setOnRefreshListener(refreshListener);

        mListAdapter = new AlbumListAdapterV2(getActivity(), 2);

        albunListview.setAdapter(mListAdapter);

        Log.i("WWWWWWWWWW", "mListFetcher初始化");

        initData();

        listFilterTv = (TextView) view.findViewById(R.id.tv_list_filter);
        lly_list_filter = (LinearLayout) view.findViewById(R.id.lly_list_filter);
        ImageButton ibtn_delete = (ImageButton) view.findViewById(R.id.ibtn_delete);
        ibtn_delete.setOnClickListener(clickListener);

        initTitleBar();

        // With the default names every slot holds the placeholder, so the filter bar starts
        // hidden.
        updateFilterView(names);
    }

    /**
     * Single entry point for the swipe and broadcast paths; the caller sets isloading first to
     * choose the direction.
     */
    protected void upDateResult() {

        if (isloading) {
            //加载更多
            getMoreData();
        } else {
            //更新当前数据
            getNewstData();
        }
    }

    private void getNewstData() {
        isUpdate = false;
        startCount = 0;
        getData(params, REQUEST_TYPE_REFRESH);
    }

    private void getMoreData() {
        isUpdate = true;
        // Example: with 36 entries already shown, start is 36 and size is 18, so the next 18
        // entries are requested.
        startCount = mListAdapter.getCount();
        getData(params, REQUEST_TYPE_LOADMORE);

    }

    private void initData() {
        isUpdate = false;
        startCount = 0;
        getData(params, REQUEST_TYPE_NORMAL);
    }

    /**
     * The params argument is cleared and refilled here, so any values a caller put in it are
     * discarded.
     */
    private void getData(HashMap<String, Object> params, final int requestType) {
        params.clear();
        params.put("start", startCount);
        params.put("size", itemCount);
        params.put("grade", grade);
        params.put("space", space);
        params.put("style", style);

        // Issues request 1103. Each callback below only handles a taskType with that same value.
        ApiHelper.getData(getActivity(), 1103, params, new RequestListener() {
            @Override
            public void onException(BaseException ex, int taskType) {
                // A failed request still stops the spinner, so the swipe layout is not left
                // refreshing.
                pull_refresh_swipeview.setRefreshing(false);
                UIHelper.showToastShort(getActivity(), R.string.check_your_network_connection);

            }

            @Override
            public void onComplete(String jsonDataStr, int taskType) {
                Log.i("WWWWWWWWWW", ">>>>>>>>> " + jsonDataStr);
                Gson gson = new Gson();

                switch (taskType) {

                    case 1103:
                        Type albumType = new TypeToken<JsonResponse<List<AlbumEntity>>>() {
                        }.getType();
                        JsonResponse<List<AlbumEntity>> jr = gson.fromJson(jsonDataStr, albumType);
                        if (jr.status == 200) {

                            // A reply with fewer than 12 entries allows only pull-down. Example: a
                            // final page of 7 entries sets TOP, which disables pull-up load more;
                            // 12 or more sets BOTH.
                            if (jr.list.size() < 12) {
                                pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                pull_refresh_swipeview.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }


                            // Load more appends to the existing list. Any other request type
                            // replaces it with the new page.
                            if (requestType == REQUEST_TYPE_LOADMORE) {
                                albumEntityList.addAll(jr.list);
                                pull_refresh_swipeview.setRefreshing(false);

                            } else {
                                albumEntityList = jr.list;

                            }

                            // Only first-page JSON is cached, so the cache always holds the list
                            // as it looks from offset 0.
                            if (requestType == REQUEST_TYPE_REFRESH || requestType == REQUEST_TYPE_NORMAL) {
                                pull_refresh_swipeview.setRefreshing(false);
                                doCache(jsonDataStr);

                            }
                            // Publishes the combined list so the details adapter, when present,
                            // pages through the same entries as this grid.
                            decorationApplication.setAlbumEntitiesforstore(albumEntityList);

                            // 详情页的适配器可能还未创建
                            if (decorationApplication.detailsAdapter != null) {
                                decorationApplication.detailsAdapter.setList(decorationApplication.getAlbumEntitiesforstore());
                            }


                            mListAdapter.setList(albumEntityList);
                            // The empty view is attached only after data arrives, so its message
                            // appears only once a reply has actually come back empty.
                            albunListview.setEmptyView(emptyView);

                            // A new first page jumps back to the top and invalidates the grid.
                            // Load more keeps the user's scroll position.
                            if (requestType != REQUEST_TYPE_LOADMORE) {
                                albunListview.setSelection(0);
                                mListAdapter.notifyDataSetInvalidated();
                            }

                        } else {
                            // A non-200 status is treated like a network failure: the same toast
                            // is shown and the spinner stops.
                            UIHelper.showToastShort(getActivity(), R.string.check_your_network_connection);
                            pull_refresh_swipeview.setRefreshing(false);
                        }
                        break;

                    default:
                        break;

                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onCache(String jsonData, int taskType) {
                // Cached JSON for the same task replaces the list and fills the adapter, without
                // touching the spinner or the swipe direction.
                Gson gson = new Gson();
                switch (taskType) {
                    case 1103:
                        Type albumType = new TypeToken<JsonResponse<List<AlbumEntity>>>() {
                        }.getType();
                        JsonResponse<List<AlbumEntity>> jr = gson.fromJson(jsonData, albumType);
                        if (jr.status == 200) {
                            albumEntityList = jr.list;
                            mListAdapter.setList(albumEntityList);
                        }
                        break;

                }
            }
        }, isUpdate);
    }

    //刷新加载更多
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {


            // Pulling down reloads from offset 0; pulling up loads the next page.
            switch (direction) {
                case TOP:
                    isloading = false;
                    upDateResult();
                    break;
                case BOTTOM:
                    loadMoreData();
                    break;
            }
        }
    };

    protected void initTitleBar() {
        ibtn_filter = (ImageButton) view.findViewById(R.id.ibtn_filter);
        ibtn_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current selection so the filter screen can open with it preselected.
                Intent mIntent = new Intent();
                mIntent.putExtra("SELTYPE", selType);
                mIntent.putExtra("SELNAME", names);
                mIntent.putExtra("pageName", AlbumFragment.class.getSimpleName());// 用这个来识别是哪个页面

                mIntent.setClass(getActivity(), AlbumFilterActivity.class);

                // Request code 121 is matched in onActivityResult.
                startActivityForResult(mIntent, 121);


                getActivity().overridePendingTransition(R.anim.slide_in_from_top, 0);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Redraws the grid on return, for example after the details screen has worked on the
        // shared list.
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Joins every slot that is not the placeholder. Example: names {"全部", "A", "B"} builds "A、 B、
     * ", the trailing separator is removed to give "A、 B", and the bar is shown. If all three
     * slots are placeholders, the bar is hidden.
     */
    protected void updateFilterView(String[] names) {
        String str = "";
        String split = "、 ";
        for (String name : names) {
            if (!name.equals("全部")) {
                str = str + name + split;
            }
        }
        // lastIndexOf removes only the final separator and keeps the ones between names.
        if (str.endsWith(split)) {
            str = str.substring(0, str.lastIndexOf(split));
        }
        if (TextUtils.isEmpty(str)) {
            lly_list_filter.setVisibility(View.GONE);
        } else {
            lly_list_filter.setVisibility(View.VISIBLE);
            listFilterTv.setText(str);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 121:
                    // The result arrays replace the current names and indices; index 0 feeds
                    // style, 1 feeds space and 2 feeds grade.
                    names = data.getStringArrayExtra("MAINNAME");
                    selType = data.getIntArrayExtra("MAINTYPE");
                    style = selType[0];
                    space = selType[1];
                    grade = selType[2];
                    updateFilterView(names);
                    // A changed filter always restarts from offset 0.
                    getNewstData();
                    break;


            }
        }

    }

    /**
     * Keeps a single type-2 cache row holding the newest first-page JSON: any existing rows of
     * that type are deleted before the new one is inserted.
     */
    private void doCache(String jsonDataStr) {

        DataHelperForCache dataHelperForCache = new DataHelperForCache(getActivity());
        Cache cache1 = dataHelperForCache.Select(2, 0);
        if (cache1 != null) {
            dataHelperForCache.DeletByType(2);
        }
        Cache cache = new Cache();
        cache.setType(2);
        cache.setContent(jsonDataStr);

        cache.setDescription("图库帖子列表缓存");
        cache.setCreatedtime(String.valueOf(System.currentTimeMillis()));
        // 3600 * 24 * 1000 is 86,400,000 ms, one day. The deadline adds the same span as a long to
        // the current time.
        cache.setExpirytime(3600 * 24 * 1000);
        cache.setDeadline(String.valueOf(System.currentTimeMillis() + 3600 * 24 * 1000L));
        dataHelperForCache.Insert(cache);
        // Closes the helper after the insert, since a new one is opened on every call.
        dataHelperForCache.Close();


    }

    /**
     * Shared by pull-up and the load-more broadcast.
     */
    private void loadMoreData() {
        isloading = true;
        upDateResult();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Resets all three filter values and names to 0 and the placeholder, hides the
                // bar, and reloads from offset 0.
                case R.id.ibtn_delete:
                    lly_list_filter.setVisibility(View.GONE);
                    style = selType[0] = 0;
                    space = selType[1] = 0;
                    grade = selType[2] = 0;
                    for (int i = 0; i < names.length; i++) {
                        names[i] = "全部";
                    }
                    getNewstData();

                    break;
            }
        }
    };
}
