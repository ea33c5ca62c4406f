/*
 * Offers a newer app version in a dialog and carries out the update through AppUpdatePresenter.
 * The update button either installs an apk the presenter already has on disk or starts a download,
 * and the presenter reports back through showProgress, showNoNetwork, showDownloadFailed and
 * install. IsBanVersion makes the update forced: the dialog cannot be cancelled and the cancel
 * button is gone.
 */
package com.dortavel.decoration.user.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.common.util.ToastUtil;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.mvp.Presenter;
import com.dortavel.decoration.base.view.BaseMvpDialogFragment;
import com.dortavel.decoration.base.view.MvpView;
import com.dortavel.decoration.user.contract.VerifyCodeContract;
import com.dortavel.decoration.user.entity.UpdateEntity;
import com.dortavel.decoration.user.presenter2.AppUpdatePresenter;

import java.io.File;

/**
 * Offers a newer version: its name and update log. "Update" downloads the apk with
 * AppUpdatePresenter, shows the progress and then opens the installer; unless the update is
 * forced, the dialog can be closed, which stops a running download.
 */
public class UpdateDialogFragment extends BaseMvpDialogFragment implements VerifyCodeContract.View2 {
    /**
     * Starts as an empty entity, so onCreateView works even when setUpdateEntity was never called;
     * it has to be set before the dialog is shown for its values to appear.
     */
    private UpdateEntity updateEntity = new UpdateEntity();
    private TextView mProgressTv;

    public void setUpdateEntity(UpdateEntity updateEntity) {
        this.updateEntity = updateEntity;
    }

    @Override
    public Presenter createPresenter() {
        return new AppUpdatePresenter();
    }

    @Override
    public MvpView createView() {
        return this;
    }

    private VerifyCodeContract.Presenter presenter() {
        return (VerifyCodeContract.Presenter) getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_update, container, false);
        ((TextView) view.findViewById(R.id.tv_update_content)).setText(getString(R.string.tip_update_version,
                updateEntity.AppVersionName == null ? "" : updateEntity.AppVersionName,
                updateEntity.UpdateLog == null ? "" : updateEntity.UpdateLog));
        mProgressTv = (TextView) view.findViewById(R.id.tv_prograssbar);
        // With a forced update, the back button and taps outside do not close the dialog.
        setCancelable(!updateEntity.IsBanVersion);
        View cancel = view.findViewById(R.id.btn_cancle_action);
        cancel.setVisibility(updateEntity.IsBanVersion ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running download is stopped by its url before the dialog closes.
                presenter().cancelDownload(updateEntity.DownloadUrl);
                dismiss();
            }
        });
        view.findViewById(R.id.btn_update_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String downloaded = presenter().getDownloadedPath();
                // An earlier download is reused only if its file still exists; an empty path or a
                // deleted file leads to a new download.
                if (!TextUtils.isEmpty(downloaded) && new File(downloaded).exists()) {
                    install(downloaded);
                } else {
                    presenter().download(updateEntity.DownloadUrl, updateEntity.AppVersionCode);
                }
            }
        });
        return view;
    }

    /** Download progress in percent. */
    @Override
    public void showProgress(int percent) {
        // A call before onCreateView finds mProgressTv null and is dropped.
        if (mProgressTv != null) mProgressTv.setText(percent + "%");
    }

    /** The download failed while offline. */
    @Override
    public void showNoNetwork() {
        ToastUtil.show(getActivity(), getString(R.string.tip_update_no_network));
    }

    @Override
    public void showDownloadFailed() {
        ToastUtil.show(getActivity(), getString(R.string.tip_update_failed));
    }

    /** The apk is downloaded to path: hand it to the installer. */
    @Override
    public void install(String path) {
        File apk = new File(path);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", apk)
                : Uri.fromFile(apk);
        // The read grant lets the installer open the FileProvider's content Uri.
        Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
