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
 * DownloadInfo is kept so getInput can return the saved file path.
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
    public void startCountdown(String voice, int purpose) {
        // A null or empty address starts no download, and no callback fires.
        if (TextUtils.isEmpty(voice)) return;
        // For example, purpose 3 gives the file name "3wawo.apk", so each purpose value writes to
        // its own file.
        String name = purpose + "wawo.apk";
        DownloadManager.getInstance().download(getView().getContext(),voice, name, new DownloadObserver(){
            @Override
            public void setDownloadInfo(DownloadInfo info) {
                // Stored before the view check, so getInput keeps the latest path even while the
                // view is detached.
                downloadInfo = info;
                super.setDownloadInfo(info);

                if(!isViewDetached()){
                    int num = info.getProgress();
                    getView().showCountdown(num);
                }
            }

            @Override
            public void onComplete() {
                if (!isViewDetached()){
                    // downloadInfo is set only in setDownloadInfo, so this needs at least one
                    // progress report to have arrived first.
                    getView().showHint(downloadInfo.getFilePath());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!isViewDetached()){
                    if (!NetworkUtils.isNetworkAvailable(getView().getContext())){
                        getView().hideSending();
                    } else{
                        getView().showSending();
                    }
                }
            }
        });
    }

    @Override
    public void sendCode(String voice) {
        // Cancels by the same address string that was passed to download.
        DownloadManager.getInstance().cancelDownload(voice);
    }

    @Override
    public String getInput() {
        // Returns an empty string, never null, before the first progress report.
        return downloadInfo != null ? downloadInfo.getFilePath() : "";
    }

}
