// Stand-in for the Baidu map SDK (com.baidu.mapapi).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    LatLng location;
    int radius;
    int pageCapacity = 10;
    int pageNum;
    String keyword;
    /**
     * Never sent by this stub's search; in the Baidu SDK it chooses the result order.
     */
    PoiSortType sortType = PoiSortType.comprehensive;

    public PoiNearbySearchOption location(LatLng v) {
        location = v;
        return this;
    }

    public PoiNearbySearchOption radius(int v) {
        radius = v;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int v) {
        pageCapacity = v;
        return this;
    }

    public PoiNearbySearchOption pageNum(int v) {
        pageNum = v;
        return this;
    }

    public PoiNearbySearchOption keyword(String v) {
        keyword = v;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType v) {
        sortType = v;
        return this;
    }
}
