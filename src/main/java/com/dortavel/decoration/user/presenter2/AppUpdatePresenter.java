package com.dortavel.decoration.user.presenter2;

import android.text.TextUtils;

import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.base.mvp.BasePresenter;
import com.dortavel.decoration.user.contract.VerifyCodeContract;
import com.dortavel.decoration.utils.download.DownloadInfo;
import com.dortavel.decoration.utils.download.DownloadManager;
import com.dortavel.decoration.utils.download.DownloadObserver;

/**
 * Downloads the file at the given address and reports progress to the view. The latest
 * DownloadInfo is kept so getDownloadedPath can return the saved file path.
 */
public class AppUpdatePresenter extends BasePresenter<VerifyCodeContract.View2> implements VerifyCodeContract.Presenter {

    private DownloadInfo downloadInfo;

    /**
     * The view counts as detached when it is absent or has no context. Every download callback
     * checks this before touching the view.
     */
    protected boolean isViewDetached() {
        return getView() == null || getView().getContext() == null;
    }

    @Override
    public void download(String url, int versionCode) {
        // A null or empty address starts no download, and no callback fires.
        if (TextUtils.isEmpty(url)) return;
        // For example, versionCode 3 gives the file name "3wawo.apk", so each version writes to
        // its own file.
        String name = versionCode + "wawo.apk";
        DownloadManager.getInstance().download(getView().getContext(),url, name, new DownloadObserver(){
            @Override
            public void setDownloadInfo(DownloadInfo info) {
                // Stored before the view check, so getDownloadedPath keeps the latest path even while the
                // view is detached.
                downloadInfo = info;
                super.setDownloadInfo(info);

                if(!isViewDetached()){
                    int num = info.getProgress();
                    getView().showProgress(num);
                }
            }

            @Override
            public void onComplete() {
                // downloadInfo is set only in setDownloadInfo. A second tap while the first download
                // runs is skipped by DownloadManager with no progress report, and installs nothing.
                if (!isViewDetached() && downloadInfo != null){
                    getView().install(downloadInfo.getFilePath());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isViewDetached()){
                    if (!NetworkUtils.isNetworkAvailable(getView().getContext())){
                        getView().showNoNetwork();
                    } else{
                        getView().showDownloadFailed();
                    }
                }
            }
        });
    }

    @Override
    public void cancelDownload(String url) {
        // Cancels by the same address string that was passed to download.
        DownloadManager.getInstance().cancelDownload(url);
    }

    @Override
    public String getDownloadedPath() {
        // Returns an empty string, never null, before the first progress report.
        return downloadInfo != null ? downloadInfo.getFilePath() : "";
    }

}
