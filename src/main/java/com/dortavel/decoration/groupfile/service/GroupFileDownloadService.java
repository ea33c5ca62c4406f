/*
 * Keeps one process-wide DownloadManager alive for as long as this started service runs, and
 * publishes it through a static field that other code reads with getDownloadManager. The manager
 * is built in onCreate and rebuilt in onStart if it is absent. In onDestroy its tasks are stopped
 * and the field is cleared.
 */
package com.dortavel.decoration.groupfile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dortavel.common.util.Logger;
import com.dortavel.decoration.groupfile.download.DownloadManager;

public class GroupFileDownloadService extends Service {

    private final String tag = "DownLoadService";
    public static DownloadManager downloadManager = null;

    public GroupFileDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns null before the service is created and after it is destroyed, so callers must check
     * the result.
     */
    public static DownloadManager getDownloadManager() {
        return downloadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = new DownloadManager(this);
        Logger.d("TAG", "DownLoadService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadManager != null) {
            downloadManager.stopAllTasks();
        }
        downloadManager = null;
        Logger.d("TAG", "DownLoadService onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (downloadManager == null) {
            downloadManager = new DownloadManager(this);
        }
        Logger.d("TAG", "DownLoadService onStart");
    }
}
