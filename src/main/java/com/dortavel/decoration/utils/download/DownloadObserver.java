package com.dortavel.decoration.utils.download;

import a.a.m;
import a.a.b.b_2;

/**
 * 下载回调
 */
public abstract class DownloadObserver implements m<DownloadInfo> {

    /**
     * Subclasses read the latest b_2 passed to a and the latest DownloadInfo passed to a_.
     */
    protected b_2 disposable;

    protected DownloadInfo info;

    @Override
    public void a_(DownloadInfo info) {
        setDownloadInfo(info);
    }

    @Override
    public void a(b_2 d) {
        disposable = d;
    }

    @Override
    public void a(Throwable e) {
        // Errors are only printed.
        e.printStackTrace();
    }

    public void setDownloadInfo(DownloadInfo info) {
        this.info = info;
    }

}
