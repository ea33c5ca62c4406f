/*
 * Acts as the source of one download chain on an io thread. Unless the local file already holds
 * totalBytes, it sends a ranged GET, appends the body to the file and emits the shared
 * DownloadInfo as bytes arrive. Its OkHttp call is registered in the manager's downloadCalls so
 * cancelDownload can reach it, and it is removed when the request ends. A normal end calls
 * onComplete; a thrown exception reaches the observer as onError.
 */
package com.dortavel.decoration.utils.download;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import com.dortavel.common.util.io.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载任务
 */
class DownloadTask implements ObservableOnSubscribe<DownloadInfo> {

    private DownloadManager manager;

    private DownloadInfo info;

    private Context context;

    public DownloadTask(Context context, DownloadManager manager, DownloadInfo info) {
        this.manager = manager;
        this.info = info;
        this.context = context;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
        long downloadLength = info.getCurrentBytes();
        long totalLength = info.getTotalBytes();
        // Equal counts mean resolveLocalFile kept a complete file, so the observer gets one onNext
        // at 100% and completion with no request.
        if (totalLength == downloadLength) {
            emitter.onNext(info);
            emitter.onComplete();
            return;
        }

        downloadRange(emitter, downloadLength, totalLength);
    }

    private void downloadRange(ObservableEmitter<DownloadInfo> emitter, long start, long end) throws Exception {
        String url = info.getUrl();

        // Emits the starting progress before the connection opens.
        emitter.onNext(info);

        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + start + "-" + end)
                .url(url)
                .build();
        Call call = manager.client.newCall(request);
        // Replaces the null reservation that download put for this url.
        manager.downloadCalls.put(url, call);

        File file = new File(info.getDirPath(), info.getFileName());
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[2048];
        int len;
        long currentTime = System.currentTimeMillis();
        try {
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected response code " + response.code());
            }
            is = response.body().byteStream();
            // Append mode writes after any bytes already in the file.
            fos = new FileOutputStream(file, true);
            long sum = start;

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                info.setCurrentBytes(sum);
                // 每 100ms 或下载完成时通知一次进度
                if (System.currentTimeMillis() - currentTime > 100 || sum == end) {
                    emitter.onNext(info);
                    currentTime = System.currentTimeMillis();
                }
            }
            fos.flush();
        } finally {
            // Runs whether the copy finished or threw, so a failed or cancelled call leaves no
            // entry behind.
            manager.downloadCalls.remove(url);
            CloseUtils.closeQuietly(is, fos);
        }
        emitter.onComplete();
    }
}
