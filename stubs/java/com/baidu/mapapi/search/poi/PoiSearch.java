// Stand-in for the Baidu map SDK (com.baidu.mapapi): the place search. The places come from the map service's
// place search, which the replacement server answers under /mapserver/ on the host of the app's server_base_url
// setting: the places it keeps whose name holds the keyword or any of its 、-separated words ("name$kind" asks
// for that kind of place), within the radius of the point, nearest first, one page. The answer reaches the
// listener on the main looper; a failed search answers an empty list.
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null || destroyed) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PoiInfo> found = search(option);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !destroyed) {
                            listener.onGetPoiResult(new PoiResult(found));
                        }
                    }
                });
            }
        }, "poi-search").start();
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static List<PoiInfo> search(PoiNearbySearchOption option) {
        List<PoiInfo> out = new ArrayList<>();
        Context context = SDKInitializer.context();
        int id = context == null ? 0 : context.getResources().getIdentifier("server_base_url", "string", context.getPackageName());
        if (id == 0) {
            return out;
        }
        String keyword = option.keyword == null ? "" : option.keyword;
        int cut = keyword.indexOf('$');
        try {
            String query = "query=" + URLEncoder.encode(cut < 0 ? keyword : keyword.substring(0, cut), "UTF-8")
                    + "&tag=" + URLEncoder.encode(cut < 0 ? "" : keyword.substring(cut + 1), "UTF-8")
                    + "&location=" + option.location.latitude + "," + option.location.longitude
                    + "&radius=" + option.radius + "&page_size=" + option.pageCapacity + "&page_num=" + option.pageNum;
            HttpURLConnection c = (HttpURLConnection) new URL(new URL(context.getString(id)),
                    "/mapserver/place/search?" + query).openConnection();
            try {
                c.setConnectTimeout(5000);
                c.setReadTimeout(10000);
                InputStream in = c.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
                JSONArray results = new JSONObject(buf.toString("UTF-8")).optJSONArray("results");
                for (int i = 0; results != null && i < results.length(); i++) {
                    JSONObject r = results.getJSONObject(i);
                    JSONObject at = r.optJSONObject("location");
                    // Only these five fields are filled; the SDK's PoiInfo also carries others,
                    // such as phoneNum, which stay unset here.
                    PoiInfo info = new PoiInfo();
                    info.name = r.optString("name");
                    info.uid = r.optString("uid");
                    info.address = r.optString("address");
                    info.city = r.optString("city");
                    info.location = at == null ? null : new LatLng(at.optDouble("lat"), at.optDouble("lng"));
                    out.add(info);
                }
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            out.clear();
        }
        return out;
    }
}
