package com.dortavel.decoration.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dortavel.decoration.chat.startup.MessageSyncUtil;

/**
 * Pulls the older history of large message batches (see MessageSyncUtil) after the IM login sync,
 * then stops.
 */
public class SyncMessageService extends Service {
    private MessageSyncUtil syncUtil;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1: nothing is left to pull
            if (msg.what == 1) {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (syncUtil == null) {
            syncUtil = new MessageSyncUtil(this, handler);
            syncUtil.startSync();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
