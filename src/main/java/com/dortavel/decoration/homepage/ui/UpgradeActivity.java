/*
 * Shows the app-update dialog in its own activity. launch packs the version data into intent
 * extras, and onCreate reads them back into fields, fills an UpdateEntity and hands it to an
 * UpdateDialogFragment. The activity finishes when that dialog is dismissed. The extra keys
 * written in launch and read in readIntentExtras must stay identical. It also subscribes to sticky
 * TokenEntity events for its lifetime, registering in onCreate and unregistering in onDestroy.
 */
package com.dortavel.decoration.homepage.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.dortavel.decoration.R;
import com.dortavel.decoration.api.entity.TokenEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.user.entity.UpdateEntity;
import com.dortavel.decoration.user.ui.fragment.UpdateDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 升级dialog
 */
public class UpgradeActivity extends BaseCommonActivity {

    /**
     * 是否强制更新
     */
    private boolean forceUpdate;
    /**
     * 最新版本更新日志
     */
    private String updateLog;
    /**
     * 最新版地址
     */
    private String downloadUrl;

    /**
     * 最新版本号
     */
    private int versionCode;

    private String versionName;

    /**
     * Lowest version code, sent under the extra key "versionCodeLowerest"; it is 0 when the extra
     * is absent.
     */
    private int lowestVersionCode;

    /**
     * Dialog fragment found by its tag or newly created in showUpdateDialog; onResumeFragments
     * dereferences it, so it must be set before the fragments resume.
     */
    private UpdateDialogFragment updateDialog;

    public static void launch(Context context, int versionCode,
                              String versionName,
                              int lowestVersionCode,
                              String updateLog,
                              String downloadUrl,
                              boolean force) {
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context, such as an
        // application or service context.
        context.startActivity(new Intent(context, UpgradeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("versionCode", versionCode)
                .putExtra("versionCodeLowerest", lowestVersionCode)
                .putExtra("versionName", versionName)
                .putExtra("updateLog", updateLog)
                .putExtra("downloadUrl", downloadUrl)
                .putExtra("force", force)
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(this);
        // Registered before the dialog is built; because onNewVersion is sticky, any pending
        // TokenEntity is delivered as part of this registration.
        EventBus.getDefault().register(this);
        showUpdateDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Builds the update dialog from the intent extras and shows it, or reuses the dialog restored
     * with the activity. The extras must be read first, because the entity is filled from those fields.
     */
    private void showUpdateDialog() {
        readIntentExtras();
        updateDialog = (UpdateDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(UpdateDialogFragment.class.getSimpleName());
        // After a configuration change the fragment manager restores the dialog under the same
        // tag, so it is reused and not shown again, which would stack a second copy.
        boolean restored = updateDialog != null;
        if (!restored) {
            updateDialog = new UpdateDialogFragment();
        }
        UpdateEntity updateEntity = new UpdateEntity();
        updateEntity.DownloadUrl = downloadUrl;
        updateEntity.UpdateLog = updateLog;
        updateEntity.IsBanVersion = forceUpdate;
        updateEntity.AppVersionCode = versionCode;
        updateEntity.AppVersionName = versionName;
        updateEntity.LowerestVersionCode = lowestVersionCode;

        // Both a new and a restored dialog receive the entity built from the current intent.
        updateDialog.setUpdateEntity(updateEntity);
        if (!restored) {
            updateDialog.show(getSupportFragmentManager(), UpdateDialogFragment.class.getSimpleName());
        }

    }

    /**
     * When the dialog closes, this activity finishes so the empty screen does not stay behind. The
     * listener is set here rather than in showUpdateDialog because getDialog() is null until the
     * committed show transaction has created the dialog.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        updateDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras fall back to null for strings, false for force and 0 for the version
        // codes.
        updateLog = intent.getStringExtra("updateLog");
        downloadUrl = intent.getStringExtra("downloadUrl");
        forceUpdate = intent.getBooleanExtra("force", false);
        versionCode = intent.getIntExtra("versionCode", 0);
        lowestVersionCode = intent.getIntExtra("versionCodeLowerest", 0);
        versionName = intent.getStringExtra("versionName");
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewVersion(TokenEntity e) {
        // Removing the sticky event stops it from being redelivered to later sticky subscribers;
        // the event itself is otherwise unused here.
        EventBus.getDefault().removeStickyEvent(e);
    }

}
