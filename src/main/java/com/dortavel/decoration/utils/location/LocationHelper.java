/*
 * Requests a single location fix from the Baidu location client and reports it to a
 * LocationCallback as success or failure. Each startLocation call builds its own client, and that
 * client stops after its first answer.
 */
package com.dortavel.decoration.utils.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Gets one location fix from the Baidu location service.
 */
public class LocationHelper {
    /** Baidu location types of a good fix: GPS, network, offline. */
    private static final int TYPE_GPS = 61, TYPE_NETWORK = 161, TYPE_OFFLINE = 66;
    /**
     * The singleton holds no state of its own; each request keeps its client and callback inside
     * its listener.
     */
    private static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    public void startLocation(Context context, final LocationCallback callback) {
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping first ends the request even when the callback was released, so the
                // client does not keep locating.
                client.stop();
                if (callback.isReleased()) return;
                // A null answer takes type 0, which matches none of the good types, so
                // onLocationFailed is called with null.
                int type = location == null ? 0 : location.getLocType();
                if (type == TYPE_GPS || type == TYPE_NETWORK || type == TYPE_OFFLINE) {
                    callback.onLocationSuccess(location);
                } else {
                    callback.onLocationFailed(location);
                }
            }
        });
        client.start();
    }
}
