/*
 * Collects device and app identity once, in a static initializer that runs the first time the
 * class is used, and formats it into HTTP Authorization headers in Digest form. The initializer
 * loads the version and Baidu push ids, then builds the device entity, a hashed device UUID and a
 * unique id from native code. getDigestHeader builds one fixed header and caches it.
 * buildDigestHeader builds a new header for each request, with a timestamp, the current user and a
 * native signature over the last two URL path segments. Both methods run device setup again if
 * deviceUuid is still empty.
 */
package com.dortavel.decoration.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DeviceUtils;
import com.dortavel.common.util.encode.EncodeUtils;
import com.dortavel.common.entity.DeviceEntity;
import com.dortavel.decoration.base.application.DecorationApplicationLike;
import com.dortavel.decoration.dao.prefs.BaiduPushPrefs;
import com.dortavel.decoration.dao.prefs.TokenPrefs;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.tinker.util.TinkerManager;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.utils.storage.AppDirs;
import com.dortavel.yitunative.JniUtil;

import java.io.File;
import java.util.UUID;

/**
 * 设备信息工具类
 */

public final class DeviceInfo {
    /**
     * Set by initDevice; the header builders run initDevice again while this is empty.
     */
    public static String deviceUuid; // 设备的唯一id
    public static String versionCode = ""; // 软件版本号
    private static String versionName = ""; // 软件版本名
    /**
     * Both "0" defaults are replaced in loadAppInfo by whatever BaiduPushPrefs returns.
     */
    public static String bdUserId = "0"; // 百度推送的userid
    public static String bdChannelId = "0"; // 百度推送的channelid

    /**
     * Filled by the first getDigestHeader call and returned unchanged afterwards, so its TimeStamp
     * stays that of the first call.
     */
    private static Pair<String, String> authorizationHeader;
    private static DeviceEntity deviceEntity;

    /**
     * Stays empty when initUniqueId catches an exception.
     */
    private static String uniqueId = "";

    /**
     * Static initializers run in textual order, so these encoded build values exist before the
     * static block below runs.
     */
    private static final String model = EncodeUtils.encode(Build.MODEL);
    private static final String osRelease = EncodeUtils.encode(Build.VERSION.RELEASE);
    private static final String sdkVersion = EncodeUtils.encode(Build.VERSION.SDK_INT + "");

    static {
        // Needs DecorationApplicationLike.sInstance to be set before anything first touches
        // DeviceInfo.
        Context context = DecorationApplicationLike.sInstance.getContext();
        loadAppInfo(context);
        initDevice(context);
    }

    private static void initDevice(Context context) {
        deviceEntity = DeviceUtils.getInstance().getDeviceEntity(context);
        // The "" + prefix turns a null ANDROID_ID into the text "null", so hashCode below never
        // runs on null.
        String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The UUID's high 64 bits are androidId's int hash widened with sign extension. Its low 64
        // bits are the IMEI hash shifted into the upper half, which leaves the lower 32 bits zero.
        deviceUuid = EncodeUtils.encode(new UUID(androidId.hashCode(), ((long) deviceEntity.imei.hashCode() << 32)).toString());
        // Must come after deviceUuid and deviceEntity are set, because the native call reads both.
        initUniqueId();
    }

    private static void loadAppInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = "" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        BaiduPushPrefs prefs = new BaiduPushPrefs(context);
        bdChannelId = prefs.getBaiduChannelId();
        bdUserId = prefs.getBaiduUserId();
    }

    public static Pair<String, String> getDigestHeader() {
        if (TextUtils.isEmpty(deviceUuid))
            initDevice(DecorationApplicationLike.sInstance.getContext());

        // Built once. Later calls return the same pair even if the token or time has changed.
        if (authorizationHeader == null) {
            // r holds the native token from getDesToken and SystemType is the literal "2".
            // versionCode fills both VersionCode and AppBuild.
            final String digest = String.format("Digest u=\"demoapp\",r=\"%s\",SystemType=\"%s\",Model=\"%s\"," +
                    "Release=\"%s\",DeviceId=\"%s\",VersionCode=\"%s\",VersionName=\"%s\"," +
                    "AppBuild=\"%s\",PushToken=\"\",DeviceOS=\"%s\",IMEI=\"%s\",MAC=\"%s\"," +
                    "UniqueId=\"%s\",TimeStamp=\"%s\",Serial=\"%s\"", getDesToken(), "2",
                    model, osRelease, deviceUuid, versionCode, versionName, versionCode, sdkVersion,
                    deviceEntity.imei, deviceEntity.mac, uniqueId, DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"), deviceEntity.serial);

            authorizationHeader = new Pair<>("Authorization", digest);
        }

        return authorizationHeader;
    }

    public static Pair<String, String> getRequestDigestHeader(String urlPath) {
        // Prefs are read again on every call, so each header uses the most recently saved offset
        // and token.
        TokenPrefs tokenPrefs = new TokenPrefs(DecorationApplicationLike.sInstance.getContext());
        return buildDigestHeader(urlPath, tokenPrefs.getDiffTime(), tokenPrefs.getTokenName(), tokenPrefs.getTokenValue());
    }

    public static Pair<String, String> buildDigestHeader(String urlPath, long diffTime, String tokenName, String tokenValue) {
        // A diffTime of 0 means no stored clock offset, so the plain current timestamp is used.
        String dataTime = diffTime == 0 ? DateUtils.getTimestamp() : DateUtils.getTimestamp(diffTime);
        String uId = "0";
        String uName = "";
        String sessionId = "";

        // Without a logged-in user, uId is "0" and the name and session are empty.
        User user = UserSession.getCurrentUser();
        if (user != null) {
            uId = "" + user.getUserId();
            uName = user.getUserName();
            sessionId = user.getSessionId();
        }

        // Drops the first character, splits on "/", and takes the last two segments:
        // "/api/user/login" gives ["api","user","login"], so methodName "user" and url "login". A
        // path like "/login" leaves one segment and info[-1] throws
        // ArrayIndexOutOfBoundsException.
        String[] info = urlPath.substring(1, urlPath.length()).split("/");
        String methodName = info[info.length - 2];
        String url = info[info.length - 1];
        if (TextUtils.isEmpty(deviceUuid))
            initDevice(DecorationApplicationLike.sInstance.getContext());

        // model, sdkVersion and osRelease, already encoded when the class loaded, are passed
        // through EncodeUtils.encode again with UTF-8. DeviceOS takes sdkVersion, uType is always
        // 0, and AppBuild repeats versionCode.
        final String digest = String.format("Digest t=\"%s\",SystemType=\"2\",u=\"%s/%s\"," +
                        "r=\"%s\",DeviceId=\"%s\",Model=\"%s\",DeviceOS=\"%s\",Release=\"%s\"," +
                        "VersionName=\"%s\",VersionCode=\"%s\",PushToken=\"\",uId=\"%s\",uName=\"%s\"," +
                        "SessionId=\"%s\",bDChannelId=\"%s\",bDUserId=\"%s\",AppBuild=\"%s\"," +
                        "uType=\"%s\",IMEI=\"%s\",MAC=\"%s\",UniqueId=\"%s\",Serial=\"%s\"",
                dataTime, methodName, url, encryptDes(dataTime, methodName, url, tokenName, tokenValue), deviceUuid,
                EncodeUtils.encode(model, "UTF-8"), EncodeUtils.encode(sdkVersion, "UTF-8"), EncodeUtils.encode(osRelease, "UTF-8"),
                versionName, versionCode, uId, EncodeUtils.encode(uName, "UTF-8"),
                EncodeUtils.encode(sessionId, "UTF-8"), bdChannelId, bdUserId, versionCode, 0,
                deviceEntity.imei, deviceEntity.mac, uniqueId, deviceEntity.serial);

        return new Pair<>("Authorization", digest);
    }

    private static String encryptDes(String dataTime, String methodName, String url, String tokenName, String tokenValue) {
        // Argument order differs from this method's parameters: token name and value go first,
        // then time, method and url.
        return JniUtil.getDes(tokenName, tokenValue, dataTime, methodName, url);
    }

    private static String getDesToken() {
        // Reads deviceUuid and deviceEntity, so initDevice must have run. getDigestHeader checks
        // this before calling.
        return JniUtil.getDesByToken(deviceUuid, deviceEntity.imei, deviceEntity.mac, model, versionCode);
    }

    private static void initUniqueId() {
        try {
            // The files directory comes from TinkerManager's application, not a passed context.
            // The native call gets the path "<files dir>/uqid".
            File uFile = AppDirs.getFilesDir(TinkerManager.getApplicationLike().getApplication());
            uniqueId = JniUtil.getUniqueToken(deviceUuid, deviceEntity.imei,
                    deviceEntity.mac, uFile.getAbsolutePath() + "/uqid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
