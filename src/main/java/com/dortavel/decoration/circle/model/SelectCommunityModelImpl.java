/*
 * Backs community selection with two lookups: a nearby place search that runs after a location
 * fix, using the Baidu location and POI SDKs, and a keyword search of communities through
 * QuestionApi. initLocation creates the PoiSearch, searchPoi registers the callback that receives
 * its results, and searchNearby obtains a fix, stores it and starts the nearby search. The stored
 * latitude and longitude are sent with every keyword search, so they stay 0 until a fix has
 * succeeded. clearCache cancels the pending keyword search and releases the location request.
 */
package com.dortavel.decoration.circle.model;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.api.QuestionApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.circle.contract.SelectCommunityContract;
import com.dortavel.decoration.circle.entity.SelectCommunityEntity;
import com.dortavel.decoration.circle.entity.SelectCommunityListEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.location.LocationCallback;
import com.dortavel.decoration.utils.location.LocationHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 选择小区：百度定位 + 附近位置搜索，以及按关键字搜索小区(Question/GetYezhuProject)
 */
public class SelectCommunityModelImpl implements SelectCommunityContract.Model {
    /**
     * Created once by initLocation; searchNearby skips the place search while it is null.
     */
    private PoiSearch poiSearch;
    /**
     * Set by searchPoi; place results that arrive before then are dropped.
     */
    private PoiCallback poiCallback;
    private LocationCallback locationCallback;
    private ApiCallback searchCallback;
    /**
     * Last successful fix, which searchCommunities also sends.
     */
    private double latitude;
    private double longitude;

    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiCallback != null) poiCallback.onPoiResult(poiResult);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            if (poiCallback != null) poiCallback.onPoiDetail(poiDetailResult);
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    @Override
    public void initLocation(Context context) {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(poiListener);
        }
    }

    @Override
    public void searchNearby(Context context, final String name, final String category) {
        // Only one location request is kept, so the previous one is released before another
        // starts.
        if (locationCallback != null) locationCallback.release();
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationSuccess(BDLocation location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                if (poiSearch != null) {
                    // Searches around the fix for the keyword name$category with radius 3000,
                    // returning the first page (pageNum 0) of up to 30 results, nearest first.
                    poiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(new LatLng(latitude, longitude))
                            .radius(3000)
                            .pageCapacity(30)
                            .sortType(PoiSortType.distance_from_near_to_far)
                            .keyword(name + "$" + category)
                            .pageNum(0));
                }
            }

            @Override
            public void onLocationFailed(BDLocation location) {
                // A failed fix is reported as a null place result, so the caller still gets an
                // answer.
                if (poiCallback != null) poiCallback.onPoiResult(null);
            }
        };
        LocationHelper.getInstance().startLocation(context, locationCallback);
    }

    @Override
    public void searchCommunities(Context context, String keyword, int start, final LoadCallback callback) {
        // Cancelling the previous search keeps an older reply from reaching its callback after a
        // newer keyword has been sent.
        if (searchCallback != null) searchCallback.cancel();
        searchCallback = new ApiCallback() {
            private Type type = new TypeToken<JsonResponseEntity<SelectCommunityListEntity, Object>>() {
            }.getType();

            @Override
            public void onNext(Object response) {
                JsonResponseEntity<SelectCommunityListEntity, Object> result = GsonProvider.getGson().fromJson((String) response, type);
                // A missing body or any status other than CODE_SUCCESS goes to onMessage with the
                // server's message instead of to onLoaded.
                if (result == null || result.Status != JsonResponseEntity.CODE_SUCCESS) {
                    callback.onMessage(result == null ? "" : result.Message);
                    return;
                }
                // A missing Data or list becomes an empty list, so onLoaded always gets a non-null
                // list; its flag is true when the list has any entry.
                ArrayList<SelectCommunityEntity> list = result.Data == null || result.Data.List == null
                        ? new ArrayList<SelectCommunityEntity>() : result.Data.List;
                callback.onLoaded(list, !list.isEmpty());
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        };
        QuestionApi.getYezhuProject(keyword, latitude, longitude, start, searchCallback);
    }

    @Override
    public void searchPoi(PoiCallback callback) {
        // Only stores the callback; searchNearby starts the search itself.
        poiCallback = callback;
    }

    @Override
    public void clearCache() {
        // PoiSearch and poiCallback are kept, so nearby search still works after this call.
        if (searchCallback != null) searchCallback.cancel();
        if (locationCallback != null) locationCallback.release();
        searchCallback = null;
        locationCallback = null;
    }
}
