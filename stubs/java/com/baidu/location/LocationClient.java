// Stand-in for the Baidu location SDK (com.baidu.location): the fix comes from the device's own location
// providers (GPS, then network; their last known location), with its address from the Geocoder when it has one.
// No fix gives locType 62. Listeners are called on the main looper, once, or every scanSpan ms while started.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(fix);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(fix);
    }

    private BDLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.openGps ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String p : providers) {
            Location l;
            try {
                // Only the last known location is read, and no new fix is requested, unlike the
                // Baidu SDK, which locates afresh.
                l = lm == null ? null : lm.getLastKnownLocation(p);
            } catch (SecurityException | IllegalArgumentException e) {
                l = null;
            }
            if (l != null) {
                int type = LocationManager.GPS_PROVIDER.equals(p) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
                // The coordinates go out as the provider reports them and the option's coorType is
                // never read, unlike the Baidu SDK, which returns them in the requested coordinate
                // system.
                return new BDLocation(type, l.getLatitude(), l.getLongitude(), address(l));
            }
        }
        return new BDLocation(BDLocation.TypeCriteriaException, BDLocation.NONE, BDLocation.NONE, null);
    }

    private String address(Location l) {
        if (option.addrType == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                return found.get(0).getAddressLine(0);
            }
        } catch (Exception ignored) {
            // no address for the fix
        }
        return null;
    }
}
