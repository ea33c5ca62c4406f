package com.dortavel.decoration.utils.download;

import a.a.i_2;
import a.a.j;

import android.content.Context;

import b.ab;
import b.e_2;
import b.z;

import com.dortavel.common.util.io.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 下载任务
 */
class DownloadTask implements j<DownloadInfo> {

    private DownloadManager manager;

    private DownloadInfo info;

    private Context context;

    public DownloadTask(Context context, DownloadManager manager, DownloadInfo info) {
        this.manager = manager;
        this.info = info;
        this.context = context;
    }

    @Override
    public void a(i_2<DownloadInfo> emitter) throws Exception {
        long downloadLength = info.getCurrentBytes();
        long totalLength = info.getTotalBytes();
        // Already complete: the info is handed on with no request made.
        if (totalLength == downloadLength) {
            emitter.a(info);
            emitter.aa_();
            return;
        }

        downloadRange(emitter, downloadLength, totalLength);
    }

    private void downloadRange(i_2<DownloadInfo> emitter, long start, long end) throws Exception {
        String url = info.getUrl();

        // Passes the info once before the request, with currentBytes still at the starting count.
        emitter.a(info);

        z request = new z.a_2()
                .b("RANGE", "bytes=" + start + "-" + end)
                .a(url)
                .a();
        e_2 call = manager.client.a(request);
        // Registered before the blocking request so cancelDownload can reach this call while it
        // runs.
        manager.downloadCalls.put(url, call);
        ab response = call.a();

        File file = new File(info.getDirPath(), info.getFileName());
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[2048];
        int len;
        long currentTime = System.currentTimeMillis();
        try {
            is = response.g().c();
            // Append mode keeps bytes already on disk, and sum starts at start so progress counts
            // them.
            fos = new FileOutputStream(file, true);
            long sum = start;

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                info.setCurrentBytes(sum);
                // 每 100ms 或下载完成时通知一次进度
                if (System.currentTimeMillis() - currentTime > 100 || sum == end) {
                    emitter.a(info);
                    currentTime = System.currentTimeMillis();
                }
            }
            fos.flush();
            manager.downloadCalls.remove(url);
        } finally {
            // Streams are closed on both success and failure.
            CloseUtils.closeQuietly(is, fos);
        }
        emitter.aa_();
    }
}
