package com.dortavel.decoration.user.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.user.entity.UpdateEntity;

/**
 * Offers a newer version: its name and update log, a button that downloads it, and, unless the
 * update is forced, one that closes the dialog.
 */
public class UpdateDialogFragment extends DialogFragment {
    private UpdateEntity updateEntity;

    public void setUpdateEntity(UpdateEntity updateEntity) {
        this.updateEntity = updateEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_update, container, false);
        final UpdateEntity entity = updateEntity == null ? new UpdateEntity() : updateEntity;
        ((TextView) view.findViewById(R.id.tv_update_content)).setText(getString(R.string.tip_update_version,
                entity.AppVersionName == null ? "" : entity.AppVersionName, entity.UpdateLog == null ? "" : entity.UpdateLog));
        setCancelable(!entity.IsBanVersion);
        View cancel = view.findViewById(R.id.btn_cancle_action);
        cancel.setVisibility(entity.IsBanVersion ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_update_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(entity.DownloadUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.DownloadUrl)));
                }
                if (!entity.IsBanVersion) dismiss();
            }
        });
        return view;
    }
}
