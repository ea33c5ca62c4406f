/*
 * Downloads a url into the app's external cache directory through one shared OkHttp client and
 * reports DownloadInfo updates to a DownloadObserver on the main thread. download builds an RxJava
 * chain on an io thread. It reserves the url in downloadCalls so a second download of it is
 * dropped, requests the file once to learn its length, and resolves the local file, keeping a
 * complete copy and deleting a partial one. It then hands off to DownloadTask, which streams the
 * bytes. cancelDownload cancels the call registered for a url, and the chain frees its url when it
 * completes, fails or is disposed.
 */
package com.dortavel.decoration.utils.download;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import android.content.Context;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.dortavel.common.util.LogUtil;
import com.dortavel.decoration.utils.storage.AppDirs;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 下载管理器
 */
public class DownloadManager {

    /**
     * Eagerly created single instance; the private constructor keeps every caller on the same
     * client and call map.
     */
    private static final DownloadManager instance = new DownloadManager();

    protected OkHttpClient client;

    /**
     * Keyed by url, synchronized as io threads and the main thread use it. download takes the url
     * (with no call yet) when it starts, DownloadTask puts its call before it runs the request and
     * removes the entry when the request ends, written or failed; download lets go of the url when
     * its chain ends.
     */
    protected Map<String, Call> downloadCalls;

    public static DownloadManager getInstance() {
        return instance;
    }

    private DownloadManager() {
        downloadCalls = Collections.synchronizedMap(new HashMap<String, Call>());
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }


    /**
     * 下载
     *
     * @param url      链接
     * @param fileName 文件名
     * @param observer 下载回调
     */
    public void download(final Context context,
                         final String url,
                         final String fileName,
                         DownloadObserver observer) {
        // A one-element array lets the filter record for doFinally whether this call reserved the
        // url, so a skipped duplicate never frees another call's reservation.
        final boolean[] taken = new boolean[1];
        Observable.just(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String url) throws Exception {
                        // 已在下载列表中，直接跳过; otherwise the url is taken at once, so a second
                        // call for it is skipped even before DownloadTask puts its call.
                        synchronized (downloadCalls) {
                            // The check and the insert run under the map's own lock, so two calls
                            // for one url cannot both pass.
                            taken[0] = !downloadCalls.containsKey(url);
                            if (taken[0]) downloadCalls.put(url, null);
                        }
                        // A false result ends the chain with no items, so the observer gets
                        // onComplete without any onNext.
                        return taken[0];
                    }
                })
                .flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(String url) throws Exception {
                        // 创建下载任务的信息（请求获取文件长度）
                        DownloadInfo info = createTaskInfo(url, fileName);
                        // fetchContentLength gives -1 when the request throws an IOException, is
                        // unsuccessful, or reports a length of 0 or an unknown length; throwing
                        // here routes the chain to the observer's onError.
                        if (info.getTotalBytes() == -1) {
                            throw new Exception();  // 获取文件长度失败
                        }
                        return Observable.just(info);
                    }
                })
                .map(new Function<DownloadInfo, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(DownloadInfo info) throws Exception {
                        return resolveLocalFile(context, info);   // 本地文件名
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    // Observable.create runs DownloadTask.subscribe on the io thread, and any
                    // exception it throws reaches the observer as onError.
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo info) throws Exception {
                        // 创建下载任务
                        return Observable.create(new DownloadTask(context, instance, info));
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on completion, error or disposal; only the call that reserved the
                        // url removes it.
                        if (taken[0]) downloadCalls.remove(url);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * OkHttp's cancel makes the blocked execute or read in DownloadTask throw, which ends that
     * chain with an error. The entry is removed even while its call is still null.
     */
    public void cancelDownload(String url) {
        Call call = downloadCalls.get(url);
        if (call != null) {
            call.cancel();
        }
        downloadCalls.remove(url);
    }

    /**
     * Makes a blocking network request, so it has to run off the main thread; download calls it on
     * the io scheduler.
     */
    private DownloadInfo createTaskInfo(String url, String fileName) {
        DownloadInfo info = new DownloadInfo();
        long totalLength = fetchContentLength(url);
        info.setUrl(url);
        info.setTotalBytes(totalLength);
        info.setFileName(fileName);
        return info;
    }

    private DownloadInfo resolveLocalFile(Context context, DownloadInfo info) {
        String fileName = info.getFileName();
        long totalLength = info.getTotalBytes();
        long currentLength = 0;

        File downloadDir = AppDirs.getExternalCacheDir(context);
        File downloadFile = new File(downloadDir, fileName);
        if (downloadFile.exists()) {
            // A file whose size equals the server length counts as complete and is kept, so
            // DownloadTask finishes at once without a request.
            if (totalLength == downloadFile.length()) {
                LogUtil.debug("DownloadManager", "已存在，下载完成");
            } else {
                LogUtil.debug("DownloadManager", "已存在，文件不完整");
                downloadFile.delete();
            }
            // After a successful delete, length() is 0 and the download starts from the first
            // byte; a kept file gives its full length.
            currentLength = downloadFile.length();
        }
        LogUtil.debug("DownloadManager", "filePath:" + downloadFile.getPath());
        info.setFilePath(downloadFile.getPath());
        info.setDirPath(downloadFile.getParent());
        info.setCurrentBytes(currentLength);
        info.setFileName(downloadFile.getName());

        return info;
    }

    private long fetchContentLength(String url) {
        long contentLength = -1;
        Request request = new Request.Builder().url(url).build();
        try {
            // The whole resource is requested only to read its Content-Length; on success the body
            // is closed without being read.
            Response response = client.newCall(request).execute();
            LogUtil.debug("DownloadManager", "response:" + response);
            if (response != null && response.isSuccessful()) {
                long length = response.body().contentLength();
                response.close();
                // OkHttp reports -1 for an unknown length, and a length of 0 is mapped to -1 as
                // well, so an empty file is treated as a failure.
                contentLength = (length == 0) ? -1 : length;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentLength;
    }

}
