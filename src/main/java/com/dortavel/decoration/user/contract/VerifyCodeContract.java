/*
 * Declares a file download flow. The presenter downloads a url for a version code, cancels by url
 * and reports the downloaded path. The view shows percent progress and network or download
 * failures, and installs the apk at a given path.
 */
package com.dortavel.decoration.user.contract;

import android.content.Context;

import com.dortavel.decoration.base.view.MvpView;

public interface VerifyCodeContract {

    /**
     * 视图接口
     */
    interface View2 extends MvpView {

        void showProgress(int percent);

        void showNoNetwork();

        void showDownloadFailed();

        void install(String apkPath);

        Context getContext();
    }

    /**
     * 逻辑处理接口
     */
    interface Presenter extends com.dortavel.decoration.base.mvp.Presenter {

        void download(String url, int versionCode);

        void cancelDownload(String url);

        /**
         * Returns the downloaded file's path, or "" before the first progress report.
         */
        String getDownloadedPath();
    }
}
