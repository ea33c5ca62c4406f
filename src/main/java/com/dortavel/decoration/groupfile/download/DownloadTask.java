/*
 * Downloads one group file over HTTP on a thread pool into a temporary file, then renames it to
 * the final path once the whole body is read. start and stop change the running and stopped flags
 * under the task's lock. run checks stopped between reads, so a stop or cancel ends the loop
 * early. A start that arrives while a stopped run is still ending is remembered and replayed from
 * run's finally block. Progress is saved through GroupFileStore, and each event reaches the
 * registered callbacks on the main thread.
 */
package com.dortavel.decoration.groupfile.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dortavel.common.utils.Logger2;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.dao.groupfile.GroupFileStore;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 类说明：单个群文件下载任务。先写临时文件，完成后改名为正式文件；支持断点续传时从临时文件末尾续传。
 * 进度存入下载记录(GroupFileStore)，回调在主线程执行。state 1 下载中，2 暂停。
 */
public class DownloadTask implements Runnable {

    private static final String TAG = "DownloadTask";
    /**
     * One client is shared by every task, with 60-second connect and read timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    /** 任务把自己移出管理器时通知 */
    public interface TaskListener {
        void onTaskRemoved(String taskId);
    }

    private final GroupFile groupFile;
    private final ThreadPoolExecutor executor;
    private final GroupFileStore store = new GroupFileStore();
    /**
     * Callbacks are keyed by caller, so one screen can replace or drop its own without touching
     * the others; the concurrent map lets post iterate it while entries are added or removed.
     */
    private final Map<String, DownloadCallback> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TaskListener taskListener;
    private boolean breakpointSupported;
    /**
     * True from start until run's finally block clears it, including the time a stopped run takes
     * to end.
     */
    private volatile boolean running;
    private volatile boolean stopped;
    /**
     * Set when start is called while a stopped run has not yet cleared running; run's finally
     * block then calls start again.
     */
    private boolean restartPending;
    /**
     * Kept so that stop, called from another thread, can cancel a blocking execute or read; run's
     * finally block clears it.
     */
    private volatile Call call;

    /**
     * @param isNewTask 新任务：记入下载记录（下载中），由列表启动
     */
    public DownloadTask(Context context, GroupFile groupFile, ThreadPoolExecutor executor, boolean breakpointSupported, boolean isNewTask) {
        this.groupFile = groupFile;
        this.executor = executor;
        this.breakpointSupported = breakpointSupported;
        if (isNewTask) {
            groupFile.setState(1);
            store.save(groupFile);
        }
    }

    public String getTaskId() {
        return String.valueOf(groupFile.getFileId());
    }

    public GroupFile getGroupFile() {
        return groupFile;
    }

    public boolean isRunning() {
        return running;
    }

    public void setBreakpointSupported(boolean breakpointSupported) {
        this.breakpointSupported = breakpointSupported;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public void setListener(String key, DownloadCallback listener) {
        if (listener == null) listeners.remove(key);
        else listeners.put(key, listener);
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    /** 开始或继续下载；已下载完的文件不再下载 */
    public synchronized void start() {
        // The previous run was told to stop but has not ended, so a normal start would be refused
        // as already running; the restart waits until run clears running.
        if (running && stopped) {
            restartPending = true;
            return;
        }
        // Nothing happens while a run is active or when the saved sizes show the file complete,
        // e.g. total 1000 and complete 1000; a total of 0 never counts as complete.
        if (running || (groupFile.getTotalSize() > 0 && groupFile.getCompeleteSize() >= groupFile.getTotalSize())) return;
        stopped = false;
        running = true;
        groupFile.setState(1);
        store.save(groupFile);
        executor.execute(this);
    }

    /**
     * @param pause true 为用户暂停（记为暂停）；false 只停止线程，记录保持原状态，下次恢复
     */
    public synchronized void stop(boolean pause) {
        // stopped is set before the cancel, so the IOException the cancel causes in run is not
        // reported as a failure. With pause false the stored state stays 1.
        stopped = true;
        restartPending = false;
        Call c = call;
        if (c != null) c.cancel();
        if (pause) {
            groupFile.setState(2);
            store.save(groupFile);
        }
    }

    /** 取消任务：停止下载，删除记录和临时文件 */
    public void cancel() {
        stop(false);
        // Only a record that has been stored, and so has an id, is deleted.
        if (groupFile.get_id() != null) store.delete(groupFile);
        new File(FilePaths.getTempFilePath(groupFile.getFileId(), groupFile.getFileName())).delete();
        post(3, false);
        if (taskListener != null) taskListener.onTaskRemoved(getTaskId());
    }

    @Override
    public void run() {
        File temp = new File(FilePaths.getTempFilePath(groupFile.getFileId(), groupFile.getFileName()));
        // Resume offset is the length of the temp file, used only when breakpoints are supported;
        // e.g. 300 bytes on disk sends the range bytes=300-.
        long done = breakpointSupported && temp.exists() ? temp.length() : 0;
        boolean isResume = done > 0;
        Request.Builder builder = new Request.Builder().url(groupFile.getUrl());
        if (isResume) builder.header("RANGE", "bytes=" + done + "-");
        try {
            call = client.newCall(builder.build());
            // A stop that came before call was assigned had nothing to cancel; this check keeps
            // the request from starting.
            if (stopped) return;
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                // 服务器未按范围返回(206)时从头下载
                if (response.code() != 206) done = 0;
                long length = response.body().contentLength();
                // The content length counts only the remaining bytes, so total is offset plus
                // length, e.g. 300 + 700 = 1000. An unknown length (-1) leaves the total as it
                // was.
                if (length > 0) groupFile.setTotalSize(done + length);
                BufferedSource source = response.body().source();
                // With done reset to 0, the plain sink overwrites the temp file instead of
                // appending to it.
                BufferedSink sink = Okio.buffer(done > 0 ? Okio.appendingSink(temp) : Okio.sink(temp));
                long lastNotify = 0;
                try {
                    long len;
                    // Each pass reads up to 8192 bytes into the sink's buffer, and
                    // emitCompleteSegments writes full segments to the file, so the buffer does
                    // not grow with the download.
                    while (!stopped && (len = source.read(sink.buffer(), 8192)) != -1) {
                        sink.emitCompleteSegments();
                        done += len;
                        groupFile.setCompeleteSize(done);
                        // Saving and notifying happen at most once per 500 ms; the first pass
                        // always notifies because lastNotify starts at 0.
                        if (System.currentTimeMillis() - lastNotify > 500) {
                            lastNotify = System.currentTimeMillis();
                            store.save(groupFile);
                            post(1, isResume);
                        }
                    }
                } finally {
                    sink.close();
                }
            } finally {
                response.close();
            }
            // A stop during the loop skips the rename and leaves the partial temp file for a later
            // resume.
            if (stopped) return;
            File target = new File(FilePaths.getFilePath(groupFile.getFileId(), groupFile.getFileName()));
            if (!temp.renameTo(target)) throw new IOException("rename failed: " + target);
            // When the length was unknown, the total becomes the number of bytes actually
            // received.
            if (groupFile.getTotalSize() < done) groupFile.setTotalSize(done);
            groupFile.setCompeleteSize(done);
            store.save(groupFile);
            post(1, isResume);  // 最终进度，再通知完成
            post(2, isResume);
        } catch (IOException e) {
            Logger2.e(TAG, "download " + getTaskId() + ": " + e.getMessage());
            // A stop or cancel ends the call with an exception that is expected, so it is not
            // reported. Any other error marks the record paused (2) and posts a failure.
            if (!stopped) {
                groupFile.setState(2);
                store.save(groupFile);
                post(4, isResume);
            }
        } finally {
            call = null;
            // running is cleared under the lock so that start sees it consistently; a deferred
            // restart submits a fresh run to the executor from here.
            synchronized (this) {
                running = false;
                if (restartPending) {
                    restartPending = false;
                    start();
                }
            }
        }
    }

    /** what: 1 进度，2 完成，3 取消，4 失败 */
    private void post(final int what, final boolean isResume) {
        // The event runs later on the main looper and reads groupFile at that time, so a callback
        // may see sizes newer than when it was posted. Any code other than 1 to 3 is treated as a
        // failure.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallback l : listeners.values()) {
                    if (what == 1) l.onTaskUpdated(groupFile, isResume);
                    else if (what == 2) l.onTaskCompleted(groupFile);
                    else if (what == 3) l.onTaskCancelled(groupFile);
                    else l.onTaskFailed(groupFile, isResume);
                }
            }
        });
    }
}
