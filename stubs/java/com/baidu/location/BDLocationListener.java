// Stand-in for the Baidu location SDK (com.baidu.location): locations from the device's own location providers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
