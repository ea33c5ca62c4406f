/*
 * Lets the user pick a place from a Baidu nearby POI search and hands it back to whoever listens
 * on the EventBus. A caller invokes searchNearby with a position, a keyword and a category. The
 * fragment then shows its loading view and sends the query through the PoiSearch set up in
 * initView, and poiResultListener fills the adapter with the results. Tapping a row posts a
 * PlaceInfo built from that POI and finishes the host activity. The PoiSearch and its listener
 * live until onDestroy releases them.
 */
package com.dortavel.decoration.group.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.item.BaseRecyclerAdapter;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.group.adapter.GroupSearchPositionAdapter;
import com.dortavel.decoration.group.model.PlaceInfo;
import com.dortavel.decoration.widget.LoadingView;
import com.dortavel.decoration.widget.MRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class GroupSearchPositionFragment extends BaseCommonFragment {

    /**
     * Cached across onCreateView calls so the layout, the bindings and the search setup are built
     * only once.
     */
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.rlcy_loaction)
    MRecyclerView rlcyLoaction;
    private PoiSearch poiSearch = null;
    private GroupSearchPositionAdapter adapter;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    private double longitude;
    private double latitude;
    private String keyword = "";
    private int categoryType = 0;//1小区 2写字楼 3学校
    /**
     * Receives results for the searches started by searchNearby. A null result changes nothing. An
     * empty one switches the loading view to its no-data mode and keeps the list hidden. Otherwise
     * the list is shown and replaced with all returned POIs. Detail and indoor results are
     * ignored.
     */
    private OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiResult != null) {
                if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                    setLoadingVisible(false);
                    adapter.setData(poiResult.getAllPoi());
                } else {
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, binds and initialises. Later calls detach the cached view from
        // its old parent first, because a view that still has a parent cannot be added to another
        // one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_group_position_search, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        // The listener is attached here, before any searchNearby call, so results always have
        // somewhere to go.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlcyLoaction.setLayoutManager(manager);
        rlcyLoaction.setPullRefreshEnabled(false);
        rlcyLoaction.setLoadingMoreEnabled(false);
        adapter = new GroupSearchPositionAdapter();
        rlcyLoaction.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                // The click position is one past the data index, so position 1 reads the first
                // POI.
                PoiInfo info = (PoiInfo) adapter.getData().get(position - 1);
                PlaceInfo placeInfo = new PlaceInfo();
                placeInfo.setName(info.name);
                // Level carries the category of the search that produced this list.
                placeInfo.setLevel(categoryType);
                // The coordinates sent are the location of the tapped POI.
                placeInfo.setLatitude(info.location.latitude);
                placeInfo.setLongitude(info.location.longitude);
                // Posting and then finishing hands the choice back and closes the screen in one
                // step.
                EventBus.getDefault().post(placeInfo);
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
    }

    /**
     * Does nothing unless the fragment is attached and either the category or the keyword differs
     * from the last search. A repeat call with the same pair, even at a new position, is skipped.
     * The stored values are updated before the query so the next comparison sees them.
     */
    public void searchNearby(final double lng, final double lat, final String name, final int categoryType) {
        if (isAdded()
                && (GroupSearchPositionFragment.this.categoryType != categoryType
                || !TextUtils.equals(GroupSearchPositionFragment.this.keyword, name))) {
            longitude = lng;
            latitude = lat;
            GroupSearchPositionFragment.this.categoryType = categoryType;
            keyword = name;
            setLoadingVisible(true);
            LatLng latLng = new LatLng(lat, lng);
            // Asks for the first page of up to 30 POIs within radius 300000 of the point, nearest
            // first. The keyword joins the name and the category word with "$". For example, name
            // "Park" with category 3 becomes "Park$学校", and an unknown category leaves "Park$".
            poiSearch.searchNearby(new PoiNearbySearchOption()
                    .location(latLng)
                    .radius(300000)
                    .pageCapacity(30)
                    .sortType(PoiSortType.distance_from_near_to_far)
                    .keyword(name + "$" + getCategoryKeyword())
                    .pageNum(0));
        }
    }

    /**
     * 根据分类获取搜索范围
     */
    private String getCategoryKeyword() {
        String value = "";
        // Categories other than 1, 2 and 3 map to an empty word.
        switch (categoryType) {
            case 1:
                value = "小区";
                break;
            case 2:
                value = "写字楼";
                break;
            case 3:
                value = "学校";
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Only one of the two views is shown at a time. True hides the list and calls showLoading;
     * false swaps them back.
     */
    private void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            lvLoadView.setVisibility(View.VISIBLE);
            rlcyLoaction.setVisibility(View.GONE);
            lvLoadView.showLoading();
        } else {
            rlcyLoaction.setVisibility(View.VISIBLE);
            lvLoadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the search client and drops the listener, then clears the view bindings.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        poiResultListener = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
