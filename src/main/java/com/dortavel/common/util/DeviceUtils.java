/*
 * Collects device identifiers into a new DeviceEntity through one shared instance. Each of the
 * three reads is guarded on its own, so a failure in one leaves the others filled.
 */
package com.dortavel.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dortavel.common.entity.DeviceEntity;

public class DeviceUtils {

    private static final DeviceUtils INSTANCE = new DeviceUtils();

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    /** Reads IMEI, MAC and serial; a value the system withholds (no permission, no radio) stays "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public DeviceEntity getDeviceEntity(Context context) {
        DeviceEntity entity = new DeviceEntity();
        // getDeviceId throws without the phone-state permission, and the catch then keeps imei at
        // "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            if (imei != null) entity.imei = imei;
        } catch (Exception ignored) {
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // A null info or null address (no Wi-Fi service, nothing reported) leaves mac at "".
            if (info != null && info.getMacAddress() != null) entity.mac = info.getMacAddress();
        } catch (Exception ignored) {
        }
        try {
            // Only a non-null serial replaces the default "".
            String serial = Build.SERIAL;
            if (serial != null) entity.serial = serial;
        } catch (Exception ignored) {
        }
        return entity;
    }
}
