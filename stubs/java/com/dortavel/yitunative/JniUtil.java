// Stand-in for the app's native library (libyitunative): digests of its inputs.
package com.dortavel.yitunative;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the app's native library (libyitunative), which can't be had. It decodes nothing:
 * each value is a plain MD5 digest (lower-case hex) of the inputs the callers pass.
 * getDes follows the old webapi request helper's own Java signature
 * (httpnew.RequestHelper.getDEScode): MD5(tokenName + time + "YOUR_SIGN_KEY" + method + "/" + url + tokenValue).
 */
public class JniUtil {

    /** Request signature for the Authorization digest header. */
    public static String getDes(String tokenName, String tokenValue, String time, String methodName, String url) {
        return md5(s(tokenName) + s(time) + "YOUR_SIGN_KEY" + s(methodName) + "/" + s(url) + s(tokenValue));
    }

    /** Device token for the token request, derived from the device's identity values. */
    public static String getDesByToken(String deviceId, String imei, String mac, String model, String versionCode) {
        return md5(s(deviceId) + "|" + s(imei) + "|" + s(mac) + "|" + s(model) + "|" + s(versionCode));
    }

    /**
     * Install-wide unique id: read from the file at path when one was stored there, otherwise
     * derived from the identity values and the time of first use, and stored.
     */
    public static String getUniqueToken(String deviceId, String imei, String mac, String path) throws Exception {
        File file = new File(path);
        if (file.isFile() && file.length() > 0) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[(int) file.length()];
                int n = in.read(buf);
                String stored = new String(buf, 0, Math.max(n, 0), "UTF-8").trim();
                if (!stored.isEmpty()) return stored;
            }
        }
        String id = md5(s(deviceId) + "|" + s(imei) + "|" + s(mac) + "|" + System.currentTimeMillis());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(id.getBytes("UTF-8"));
        }
        return id;
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
