/*
 * Shows a two-page screen with upload transfers on page 0 and download transfers on page 1,
 * switched by a tab bar kept in step with a ViewPager. On creation it starts the download service
 * if it is not running and builds both fragments. It reads the starting page and an optional
 * download request from the intent. That request arrives as a GroupFile in JSON form, which a
 * delayed handler message parses and passes to the download fragment's enqueueDownload. onDestroy
 * drops any message still pending.
 */
package com.dortavel.decoration.groupfile.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dortavel.common.util.ActivityStackUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.entity.GroupFile;
import com.dortavel.decoration.groupfile.fragment.GroupFileDownloadFragment;
import com.dortavel.decoration.groupfile.fragment.GroupFileUploadFragment;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wa.entity.TabEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @描述 上传下载列表
 */

public class UploadAndDownloadActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @BindView(R.id.stl_tab)
    CommonTabLayout stlTab;

    @BindView(R.id.view_line)
    View viewLine;

    @BindView(R.id.vp_list)
    ViewPager vpList;

    /**
     * The order of the fragments must match tabTitles, since both the adapter and the tab bar use
     * the same position: 0 is upload and 1 is download.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private GroupFileDownloadFragment downloadFragment;
    private GroupFileUploadFragment uploadFragment;
    private FragmentAdapter pagerAdapter;
    /**
     * The page to show first, read from the "tabIndex" extra; it defaults to 0, the upload page.
     */
    private int tabIndex;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private String[] tabTitles = {"上传", "下载"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A color value of 0 is fully transparent ARGB, so the window paints no background of its
        // own behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_group_file_upload_and_download);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Raw JSON from the "strDownloadInfo" extra. It stays null or empty when the intent carries no
     * download request, and then no message is ever sent.
     */
    private String downloadInfo;
    // Hands the download passed in the intent to the download fragment once it is set up
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message code is not checked. Any message re-reads downloadInfo, so the same
            // request would be queued again if another message were posted.
            super.handleMessage(msg);
            if (!StringUtils.isEmpty(downloadInfo)) {
                Gson gson = new Gson();
                Type type = new com.google.gson.reflect.TypeToken<GroupFile>() {
                }.getType();
                GroupFile data = (GroupFile) gson.fromJson(downloadInfo, type);
                // Both null checks are needed: the handler can run while downloadFragment is
                // unset, and Gson yields a null object for input that holds no value.
                if (data != null && downloadFragment != null) {
                    downloadFragment.enqueueDownload(data);
                }
            }
        }
    };

    private void initView() {
        // Checks by service class name, so the service is started at most once even if this screen
        // is opened again while it is running.
        if (!ActivityStackUtils.isServiceRunning(this, "com.dortavel.decoration.groupfile.service.GroupFileDownloadService"))
            Navigator.startGroupFileDownloadService(this);
        for (int i = 0; i < tabTitles.length; i++)
            tabEntities.add(new TabEntity(tabTitles[i]));
        uploadFragment = new GroupFileUploadFragment();
        downloadFragment = new GroupFileDownloadFragment();
        fragments.add(uploadFragment);
        fragments.add(downloadFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vpList.setAdapter(pagerAdapter);
        stlTab.setTabData(tabEntities);
        // The extras are read after the adapter is attached but before the listeners are set, so
        // tabIndex is known by the time the last line selects the page.
        if (getIntent() != null) {
            tabIndex = getIntent().getIntExtra("tabIndex", 0);
            downloadInfo = getIntent().getStringExtra("strDownloadInfo");
            // The request is handed over 500 ms later, not directly. The download fragment was
            // only just created, and enqueueDownload is not called until the message is handled.
            if (!StringUtils.isEmpty(downloadInfo))
                handler.sendEmptyMessageDelayed(1, 500);
        }

        // This listener moves the pager when a tab is tapped, and the page listener below moves
        // the tab bar when the user swipes; together they keep both on the same index.
        stlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                stlTab.setCurrentTab(position);
                vpList.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vpList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Setting the tab here also covers the initial setCurrentItem(tabIndex). For
                // example, a tabIndex of 1 triggers onPageSelected(1) and highlights the
                // "download" tab.
                stlTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpList.setCurrentItem(tabIndex);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message keeps the delayed download hand-off from running after
        // the activity and its fragments are gone.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.iv_back})
    public void OnClick(View v) {
        // Only iv_back is routed here, so the other bound views (ivSearch and the rest) do nothing
        // when clicked.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }
}
