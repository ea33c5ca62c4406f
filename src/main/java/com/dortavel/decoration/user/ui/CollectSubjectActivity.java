/*
 * Two-tab favourites screen built on a ViewPager: page 0 holds the topic fragment and page 1 the
 * gallery fragment. Tapping a tab header moves the pager to that page, and the page-change
 * listener recolours the two tab labels and switches which underline indicator is visible. Back
 * and both tab headers share one click handler that branches on the clicked view's id. The page
 * order fixed in initPager is what both the click handler and the listener rely on.
 */
package com.dortavel.decoration.user.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.user.ui.fragment.CollectGalleryFragment;
import com.dortavel.decoration.user.ui.fragment.CollectSubjectFragment;

import java.util.ArrayList;

/**
 * 我的收藏_专题
 */
public class CollectSubjectActivity extends BaseCommonActivity {
    //所属Activity
    private CollectSubjectActivity activity = this;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.view_indictor_topic)
    View viewIndictorTopic;
    @BindView(R.id.llyt_topic)
    LinearLayout llytTopic;
    @BindView(R.id.tv_gallery)
    TextView tvGallery;
    @BindView(R.id.view_indictor_gallery)
    View viewIndictorGallery;
    @BindView(R.id.llyt_gallery)
    LinearLayout llytGallery;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_collect_subject);
        ButterKnife.bind(this);
        // Views must already be bound, since initView writes to tvTitle. The page listener is
        // attached before the adapter is set.
        initView();
        initPager();
    }

    /**
     * One handler serves all three views; any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.iv_back, R.id.llyt_topic, R.id.llyt_gallery})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.llyt_topic:
                // Index 0 is the CollectSubjectFragment and index 1 the CollectGalleryFragment,
                // matching the order they are added in initPager.
                vpContent.setCurrentItem(0);
                break;
            case R.id.llyt_gallery:
                vpContent.setCurrentItem(1);
                break;
        }

    }

    /**
     * 设置标题并监听ViewPager翻页
     */
    private void initView() {
        tvTitle.setText("我的收藏");
        // pageChangeListener is a field initializer, so it already exists when onCreate runs and
        // can be attached here.
        vpContent.addOnPageChangeListener(pageChangeListener);
    }

    //对ViewPager添加页面并绑定Adapter
    private void initPager() {
        // The order of this list defines the page indices used by onViewClicked and
        // onPageSelected; reordering it would mismatch tabs and pages.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new CollectSubjectFragment());
        fragments.add(new CollectGalleryFragment());
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vpContent.setAdapter(adapter);
    }

    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // color_2 and the visible indicator mark the selected tab, color_3 and the hidden
            // indicator the other; positions other than 0 and 1 change nothing.
            switch (position) {
                case 0:
                    tvTopic.setTextColor(getResources().getColor(R.color.color_2));
                    tvGallery.setTextColor(getResources().getColor(R.color.color_3));
                    viewIndictorTopic.setVisibility(View.VISIBLE);
                    viewIndictorGallery.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tvTopic.setTextColor(getResources().getColor(R.color.color_3));
                    tvGallery.setTextColor(getResources().getColor(R.color.color_2));
                    viewIndictorTopic.setVisibility(View.INVISIBLE);
                    viewIndictorGallery.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
