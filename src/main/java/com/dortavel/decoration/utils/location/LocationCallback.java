package com.dortavel.decoration.utils.location;

import com.baidu.location.BDLocation;

/**
 * Receives one location fix from {@link LocationHelper}. After release() no result is passed on.
 */
public abstract class LocationCallback {
    private boolean released;

    public abstract void onLocationSuccess(BDLocation location);

    public abstract void onLocationFailed(BDLocation location);

    public void release() {
        released = true;
    }

    boolean isReleased() {
        return released;
    }
}
