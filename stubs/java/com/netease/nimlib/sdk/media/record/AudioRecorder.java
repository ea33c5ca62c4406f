// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: accounts,
// messages, recent contacts, unread counts and teams are kept on this machine (com.netease.nimlib.standin).
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/** Records from the microphone with MediaRecorder into the cache folder; callbacks come on the main thread. */
public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            if (isRecording()) {
                callback.onRecordReachedMaxTime(maxDuration);
            }
        }
    };

    /** maxDuration in seconds */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context.getApplicationContext();
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (isRecording()) {
            return;
        }
        callback.onRecordReady();
        file = new File(context.getCacheDir(), "nim_audio_" + System.currentTimeMillis() + recordType.getFileSuffix());
        MediaRecorder r = new MediaRecorder();
        try {
            file.createNewFile();
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(recordType == RecordType.AAC ? MediaRecorder.OutputFormat.AAC_ADTS : MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(recordType == RecordType.AAC ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            file.delete();
            callback.onRecordFail();
            return;
        }
        recorder = r;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(maxTimeReached, maxDuration * 1000L);
        callback.onRecordStart(file, recordType);
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public int getCurrentRecordMaxAmplitude() {
        MediaRecorder r = recorder;
        try {
            return r == null ? 0 : r.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void completeRecord(boolean cancel) {
        MediaRecorder r = recorder;
        if (r == null) {
            return;
        }
        recorder = null;
        handler.removeCallbacks(maxTimeReached);
        long length = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = true;
        try {
            r.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        r.release();
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else if (!stopped || !file.exists()) {
            file.delete();
            callback.onRecordFail();
        } else {
            callback.onRecordSuccess(file, length, recordType);
        }
    }

    /** ends a recording that reached its maximum length (maxTime in seconds) */
    public void handleEndRecord(boolean success, int maxTime) {
        completeRecord(!success);
    }
}
