/*
 * Runs patch work on a background thread. startApplyTinker packs its arguments into an Intent, and
 * onHandleIntent copies them into fields that the later steps read. A rollback request clears the
 * installed Tinker patch. Otherwise the patch version of the loaded patch is compared with the
 * requested one, and only a newer patch is downloaded into the given directory. ApplyPatch then
 * sends a StatService event and hands the file to TinkerInstaller.
 */
package com.dortavel.decoration.tinker.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.dortavel.common.util.NetUtil;
import com.dortavel.common.util.file.FileUtil;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class TinkerApplyService extends IntentService {

    private static final String EXTRA_PATCHVERSION = "patchVersion";
    private static final String EXTRA_ISWIFI = "isWifi";
    private static final String EXTRA_ISROLLBACK = "isRollback";
    private static final String EXTRA_DOWNLOADURL = "downloadUrl";
    private static final String EXTRA_PATH = "path";


    /**
     * Set by onHandleIntent for each Intent; a null Intent leaves them at their earlier values or
     * these defaults.
     */
    private int patchVersion = 0;
    private boolean isWifi = false, isRollback = false;
    private String downloadUrl = "";
    private String path = "";

    public TinkerApplyService() {
        super("TinkerApplyService");
    }

    /**
     * path becomes a plain prefix of the saved file name, so a path without a trailing separator
     * puts the file beside that directory, not inside it.
     */
    public static void startApplyTinker(Context context, int patchVersion, boolean isWifi, boolean isRollback, String downloadUrl, String path) {
        Intent intent = new Intent(context, TinkerApplyService.class);
        intent.putExtra(EXTRA_ISWIFI, isWifi);
        intent.putExtra(EXTRA_ISROLLBACK, isRollback);
        intent.putExtra(EXTRA_PATCHVERSION, patchVersion);
        intent.putExtra(EXTRA_DOWNLOADURL, downloadUrl);
        intent.putExtra(EXTRA_PATH, path);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            patchVersion = intent.getIntExtra(EXTRA_PATCHVERSION, 0);
            isWifi = intent.getBooleanExtra(EXTRA_ISWIFI, false);
            isRollback = intent.getBooleanExtra(EXTRA_ISROLLBACK, false);
            downloadUrl = intent.getStringExtra(EXTRA_DOWNLOADURL);
            path = intent.getStringExtra(EXTRA_PATH);

        }

        if (isRollback) {
            Tinker.with(getApplicationContext()).cleanPatch();
        } else {
            // 检查版本
            Tinker manager = Tinker.with(getApplicationContext());
            // Stays 0 when no patch is loaded, so any requested version above 0 is downloaded;
            // with loaded 3, requested 4 downloads and requested 3 does nothing.
            int serverPatchVersion = 0;
            if (manager.isTinkerLoaded()) {
                String oldVersion = manager.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion");
                // parseInt throws NumberFormatException if the loaded patch has no numeric
                // patchVersion entry.
                serverPatchVersion = Integer.parseInt(oldVersion);
            }
            // 只下载新版本补丁
            if (serverPatchVersion < patchVersion) {
                downLoadPatch();
            }
        }
    }

    /**
     * 下载补丁
     */
    private void downLoadPatch() {

        // network type 1: Wi-Fi
        if (isWifi && NetUtil.getNetworkType(getApplicationContext()) != 1) {
            return;
        }

        // An empty or null path stops here, before any directory or file is created.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final File sdFile = new File(path);
        if (!sdFile.exists()) {
            sdFile.mkdirs();
        }
        // The manifest Tinker ID joined to the patch version, e.g. ID abc and version 7 give
        // abc_7.
        String fileName = ShareTinkerInternals.getManifestTinkerID(getApplicationContext()) + "_" + patchVersion;
        final String saveFileName = path + fileName;
        File file = new File(saveFileName);
        HttpURLConnection localHttpURLConnection = null;
        try {
            URL localURL = new URL(downloadUrl);
            localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
            InputStream inputStream = localHttpURLConnection.getInputStream();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            double i = 0;

            localHttpURLConnection.connect();
            int resCode = localHttpURLConnection.getResponseCode();
            if (resCode < 400) {
                int len;
                // Copies the body in 4096-byte chunks until read reports no more data.
                while (i <= 100 && inputStream != null && (len = inputStream.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, len);
                }
            }

            localHttpURLConnection.disconnect();

            fileOutputStream.close();
            if (inputStream != null) {
                inputStream.close();
            }
            ApplyPatch(saveFileName);

        } catch (Exception e) {
            // Any failure while connecting, reading or writing deletes the file, so a partial
            // download is not kept or applied.
            FileUtil.deleteFile(file);
            e.printStackTrace();
        } finally {
            if (localHttpURLConnection != null) {
                localHttpURLConnection.disconnect();
            }
        }
    }

    /**
     * 应用补丁
     *
     * @param patch 补丁路径
     */
    private void ApplyPatch(String patch) {
        int version = 0;
        try {
            // versionCode stays 0 if the package lookup fails.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // Strings are joined, not added: versionCode 12 and patch 3 give "123".
        map.put("version", version + "" + patchVersion);
        StatService.onEvent(this, "20", "", 1, map);
        TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), patch);
    }
}
