/*
 * Shows the about screen with the app version and two hidden toggles. Three taps on the title
 * within one window flip the static linkageEnabled flag, and three taps on the version text flip
 * slideCloseEnabled; each change is confirmed with a message. A long press on the title opens a
 * dialog describing the Tinker patch state. The flags are static, so they keep their value across
 * instances for the life of the process, but nothing here saves them.
 */
package com.dortavel.decoration.user.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.tinker.util.TinkerConfig;
import com.dortavel.decoration.utils.Navigator;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class AboutWaWoActivity extends BaseCommonActivity {
    /**
     * The tap count is compared with ==, so only the tap that reaches this number exactly causes a
     * toggle.
     */
    public int clickThreshold = 3;

    @BindView(R.id.tv_ith_title)
    TextView mTitleTv;
    @BindView(R.id.tv_aaww_tip)
    TextView mVersionTv;
    /**
     * Taps counted in the current title window. titleClickPending stays true while a reset is
     * scheduled, so only the first tap of a window schedules one.
     */
    int titleClickCount = 0;
    boolean titleClickPending = false;
    int versionClickCount = 0;
    boolean versionClickPending = false;
    public static boolean linkageEnabled = true;
    public static boolean slideCloseEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_about_wa_wo);
        ButterKnife.bind(this);
        mTitleTv.setText(R.string.title_about);
        mVersionTv.setText(getKeyword());
        mTitleTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AboutWaWoActivity.this.showPatchInfo(AboutWaWoActivity.this);
                // Returning false leaves the long press unconsumed, so releasing it also delivers
                // a normal click, which counts as one title tap.
                return false;
            }
        });
        mTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!titleClickPending) {
                    titleClickPending = true;
                    // The 3000 ms reset is timed from the first tap, not the latest. Taps at 0 s,
                    // 1 s and 2.5 s toggle, but a third tap at 3.2 s lands in a new window with
                    // count 1.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AboutWaWoActivity.this.titleClickCount = 0;
                            AboutWaWoActivity.this.titleClickPending = false;
                        }
                    }, 3000);
                }
                AboutWaWoActivity.this.titleClickCount++;
                // Taps four and five in the same window do not toggle again, because the count has
                // moved past the threshold. Another toggle needs a fresh window.
                if (AboutWaWoActivity.this.titleClickCount == clickThreshold) {
                    linkageEnabled = !linkageEnabled;
                    Navigator.showMessage(AboutWaWoActivity.this, linkageEnabled ?
                            "开启下一级activity联动" : "关闭下一级activity联动");
                }
            }
        });

        // Same windowed counting as the title, but with its own counter and pending flag, so taps
        // on the two views never add together.
        mVersionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!versionClickPending) {
                    versionClickPending = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            versionClickCount = 0;
                            versionClickPending = false;
                        }
                    }, 3000);
                }
                versionClickCount++;
                if (versionClickCount == clickThreshold) {
                    slideCloseEnabled = !slideCloseEnabled;
                    Navigator.showMessage(AboutWaWoActivity.this, slideCloseEnabled ?
                            "开启可滑动关闭页面" : "关闭可滑动关闭页面");
                }
            }
        });
    }

    @OnClick(R.id.iv_ith_back)
    void onBackClick() {
        finish();
    }

    public String getKeyword() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            String brand = "Android";
            // For example, versionName 1.2.0 and versionCode 120 give "Android V1.2.0 Build 120".
            return brand + " V" + version + " Build " + info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws, which leaves the version label empty.
        return "";
    }

    /**
     * 显示补丁信息
     */
    public boolean showPatchInfo(Context context) {
        StringBuilder info = new StringBuilder();

        // With a patch loaded, the dialog shows TINKER_ID, patchMessage and patchVersion from the
        // load result's package config, plus ROM space in k. Otherwise it shows only the
        // manifest's TINKER_ID. Both branches print TinkerConfig.channel under the buildConfig
        // label.
        Tinker tinkerApplicationLike = Tinker.with(getApplicationContext());

        // add Tinker Info
        if (tinkerApplicationLike.isTinkerLoaded()) {

            info.append(String.format("[patch is loaded] \n"));


            info.append(String.format("[buildConfig TINKER_ID] %s \n", TinkerConfig.channel));
            info.append(String.format("[TINKER_ID] %s \n", tinkerApplicationLike.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID")));
            info.append(String.format("[packageConfig patchMessage] %s \n", tinkerApplicationLike.getTinkerLoadResultIfPresent().getPackageConfigByName("patchMessage")));
            info.append(String.format("[TINKER_ID Rom Space] %d k \n", tinkerApplicationLike.getTinkerRomSpace()));
            info.append(String.format("[patchVersion:] %s \n", tinkerApplicationLike.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion")));

        } else {
            info.append(String.format("[patch is not loaded] \n"));
            info.append(String.format("[buildConfig TINKER_ID] %s \n", TinkerConfig.channel));
            String savedVersion = ShareTinkerInternals.getManifestTinkerID(getApplicationContext());
            info.append(String.format("[TINKER_ID] %s \n", savedVersion));
        }

        TextView tv = new TextView(context);

        tv.setText(info);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(0xFF000000);
        tv.setTypeface(Typeface.MONOSPACE);
        // setPadding takes pixels, so this is 16 px on each side, while the text size above is in
        // dip.
        final int padding = 16;
        tv.setPadding(padding, padding, padding, padding);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(tv);
        builder.create().show();

        // Always true, and the long-press listener ignores the result.
        return true;
    }
}
