package com.dortavel.decoration.utils.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 下载回调
 */
public abstract class DownloadObserver implements Observer<DownloadInfo> {

    /**
     * Subclasses read the latest Disposable passed to onSubscribe and the latest DownloadInfo passed to onNext.
     */
    protected Disposable disposable;

    protected DownloadInfo info;

    @Override
    public void onNext(DownloadInfo info) {
        setDownloadInfo(info);
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed.
        e.printStackTrace();
    }

    public void setDownloadInfo(DownloadInfo info) {
        this.info = info;
    }

}
