/*
 * Shows posts for one tag in three tabbed pages. Each page is a SearchListByTagFragment built with
 * a mode value (0, 1 or 4) and the tag id, type and name taken from the intent. Listeners on both
 * sides keep a CommonTabLayout and a ViewPager in step. When a new intent arrives for a different
 * tag id or type, the old pages are detached and removed, and initView rebuilds everything from
 * the new intent.
 */
package com.dortavel.decoration.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.search.ui.fragment.SearchListByTagFragment;
import com.dortavel.decoration.wa.entity.TabEntity;

import java.util.ArrayList;

public class TagFilterActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.stl_tab)
    CommonTabLayout stlTab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Tag identity read by initView. onNewIntent compares against these values to decide whether
     * to rebuild. A missing tagId defaults to Integer.MIN_VALUE and a missing tagType to 0.
     */
    private int tagId, tagType;
    private String tagName;
    /**
     * Pages for the current tag. Each initView replaces this list, and onNewIntent uses it to
     * remove the old pages.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Cleared and refilled on each initView, so a rebuild does not duplicate tabs.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * These titles must stay in the same order as the fragments built in initView.
     */
    private String[] tabTitles = new String[]{"全部", "最新", "精华"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_filter);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Another tag rebuilds the pages from the new intent. The pager's adapter finds its pages
        // again by position, so the old tag's pages are removed first.
        int tempId = intent.getIntExtra("tagId", Integer.MIN_VALUE);
        // Uses the same defaults as initView. A repeated intent for tag 12, type 0 changes
        // nothing, while tag 12, type 1 triggers a rebuild.
        int tempType = intent.getIntExtra("tagType", 0);
        if (tempId != tagId || tempType != tagType) {
            // setIntent must come first, because initView reads its extras from getIntent().
            setIntent(intent);
            viewpager.setAdapter(null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            // commitNow runs the removal synchronously, so the fragment manager no longer holds
            // the old pages when initView adds the new ones.
            transaction.commitNow();
            initView();
        }
    }

    private void initView() {
        tagId = getIntent().getIntExtra("tagId", Integer.MIN_VALUE);
        tagType = getIntent().getIntExtra("tagType", 0);
        tagName = getIntent().getStringExtra("tagName");
        tabEntities.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        // The title text is cleared; tagName goes only to the pages.
        tvTitle.setText("");
        fragments = new ArrayList<>();
        // The first newInstance argument differs per page (0, 1 and 4, in tab order); the tag
        // arguments are the same for every page.
        fragments.add(SearchListByTagFragment.newInstance(0, tagId, tagType, tagName));
        fragments.add(SearchListByTagFragment.newInstance(1, tagId, tagType, tagName));
        fragments.add(SearchListByTagFragment.newInstance(4, tagId, tagType, tagName));
        // A new adapter is built on each initView; on a rebuild, onNewIntent has already detached
        // and removed the previous pages.
        final FragmentAdapter fragmentPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(fragmentPagerAdapter);
        viewpager.setCurrentItem(0);
        stlTab.setTabData(tabEntities);
        // A tab click moves the pager to that position; reselecting a tab does nothing.
        stlTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                stlTab.setCurrentTab(position);
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Each initView adds another page listener without removing earlier ones. Every copy only
        // sets the current tab, so extra copies set the same tab again.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                stlTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only the back button is bound, and it closes the activity.
     */
    @OnClick({R.id.iv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
