// Stand-in for the Baidu map SDK (com.baidu.mapapi).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    /** later SDK versions only; the older callers leave it out */
    default void onGetPoiIndoorResult(PoiIndoorResult result) {
    }
}
