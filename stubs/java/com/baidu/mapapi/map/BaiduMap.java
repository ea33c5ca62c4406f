// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map of a MapView. It keeps the centre, my location and
// the info window, and the view draws them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private final MapView view;
    boolean myLocationEnabled;
    MyLocationData myLocation;
    MyLocationConfiguration configuration;
    LatLng center;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
        configuration = config;
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        center = update.target;
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        view.showInfoWindow(window);
    }
}
