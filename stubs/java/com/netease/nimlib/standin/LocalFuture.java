// Stand-in for the NetEase IM SDK (com.netease.nimlib), which stands in for the NetEase cloud: the answer of a
// call, handed to its RequestCallback on the main looper as the SDK does.
package com.netease.nimlib.standin;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

class LocalFuture<T> implements AbortableFuture<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private RequestCallback<T> callback;
    private boolean done;
    private boolean aborted;
    private T result;
    private int code;
    private Throwable error;

    static <T> LocalFuture<T> success(T result) {
        LocalFuture<T> f = new LocalFuture<>();
        f.succeed(result);
        return f;
    }

    static <T> LocalFuture<T> failure(int code) {
        LocalFuture<T> f = new LocalFuture<>();
        f.fail(code);
        return f;
    }

    synchronized void succeed(T result) {
        this.result = result;
        finish();
    }

    synchronized void fail(int code) {
        this.code = code;
        finish();
    }

    synchronized void error(Throwable error) {
        this.error = error;
        finish();
    }

    private void finish() {
        if (!done) {
            done = true;
            post();
        }
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        post();
    }

    /**
     * Abort here only stops the callback from running; the work behind the future still finishes
     * and keeps its effects (an aborted login still logs in), while the SDK's abort cancels the
     * request itself.
     */
    @Override
    public synchronized boolean abort() {
        if (done) {
            return false;
        }
        aborted = true;
        return true;
    }

    private void post() {
        final RequestCallback<T> cb = callback;
        if (!done || cb == null || aborted) {
            return;
        }
        callback = null;
        final T r = result;
        final int c = code;
        final Throwable e = error;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    cb.onException(e);
                } else if (c != 0) {
                    cb.onFailed(c);
                } else {
                    cb.onSuccess(r);
                }
            }
        });
    }
}
