/*
 * Shows a group's avatar, name and QR code image and lets the user save the QR code to a local
 * image file. onCreate binds views and reads the group data from the launching Intent, then Glide
 * fills both image views. Saving first goes through a write-storage permission request handled by
 * the base activity. When permission is granted, ImageLoader2 downloads the image at qrCodeUrl
 * into a new temp file, and its callback posts a success or failure code to handler, which shows a
 * message on the main thread and re-enables the save button. onDestroy nulls the callback and
 * handler, so results that arrive later are dropped.
 */
package com.dortavel.decoration.group.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.utils.ImageLoader2;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.utils.storage.AppDirs;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 描述：圈子二维码
 */

public class GroupQrCodeActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_group_head)
    RoundedImageView ivGroupHead;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private Unbinder unbinder;

    private GroupQrCodeActivity activity = this;
    private int groupId;  // 圈子id
    private String groupImage;
    private String groupName;
    private String qrCodeUrl;
    /**
     * Target of the current save; set in onPermissionsGranted and read by handler to announce the
     * file to the media scanner.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_group_qr_code);
        unbinder = ButterKnife.bind(this);

        initTitle();

        loadGroupInfo();
    }

    private void initTitle() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("群二维码");
    }

    private void loadGroupInfo() {
        // Extras are read only when present; without them the strings stay null and groupId stays
        // 0.
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            groupImage = getIntent().getStringExtra("groupImage");
            groupName = getIntent().getStringExtra("groupName");
            qrCodeUrl = getIntent().getStringExtra("qrcode");
        }
        tvGroupName.setText(groupName);

        ivGroupHead.setCornerRadius(8);
        Glide.with(activity).load(groupImage)
                .placeholder( R.drawable.ic_default_group)
                .into(ivGroupHead);

        // The same group placeholder shows until the QR code image loads.
        Glide.with(activity).load(qrCodeUrl)
                .placeholder( R.drawable.ic_default_group)
                .into(ivQrCode);
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.tv_save: // 保存
                // Nothing is saved here; the base activity requests the permission and reports
                // back through onPermissionsGranted or onPermissionsDenied below.
                checkAndRequestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Disabled for the whole save so a second tap cannot start another download; every exit
        // path, here and in handler, turns it back on.
        tvSave.setEnabled(false);
        try {
            // createTempFile makes a new file named from the "Decoration" prefix, a generated part
            // and ".jpg" in the app image directory, so one save does not overwrite another.
            imageFile = File.createTempFile("Decoration", ".jpg", AppDirs.getImageDir());
            ImageLoader2.getInstance()
                    .load(activity, qrCodeUrl)
                    .setLoadCallback(downloadCallback)
                    .saveImage(imageFile.getAbsolutePath());
        } catch (IOException e) {
            // If the file cannot be created, the save ends at once with a message and the button
            // is re-enabled.
            e.printStackTrace();
            Navigator.showMessage(this, "保存图片失败");
            tvSave.setEnabled(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // With permission denied there is nothing to wait for, so the button is re-enabled.
        tvSave.setEnabled(true);
    }

    /**
     * 保存图片回调
     */
    private ImageLoader2.LoadCallback downloadCallback = new ImageLoader2.LoadCallback() {
        @Override
        public void onSuccess() {
            // The handler is copied into a local before the null check because onDestroy sets the
            // field to null; once it is null, the result is dropped instead of reaching destroyed
            // views.
            Handler h = handler;
            if (h != null)
                h.sendEmptyMessage(400);
        }

        @Override
        public void onFailure() {
            Handler h = handler;
            if (h != null)
                h.sendEmptyMessage(500);
        }
    };

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may update views. Code 400 marks a successful save and 500 a failed one; both are sent
     * only from downloadCallback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 400:
                    Navigator.showMessage(activity, "保存成功！");
                    //广播刷新相册
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                    tvSave.setEnabled(true);
                    break;
                case 500:
                    Navigator.showMessage(activity, "保存失败！");
                    tvSave.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cleared before unbind so a download that finishes later finds no handler and never
        // reaches the nulled views.
        downloadCallback = null;
        handler = null;
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }
}
