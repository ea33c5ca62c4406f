// Stand-in for the Baidu map SDK (com.baidu.mapapi).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
