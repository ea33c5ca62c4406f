/*
 * Hosts three pages under one tab strip: a pager shows the fragments, a tab layout shows matching
 * titles, and two listeners keep them in step in both directions. onCreate binds the views and
 * then calls initView. initView reads the starting page from the launching intent's "type" extra,
 * builds tabs and fragments in the same order, and selects that page. currentPage tracks the shown
 * page and decides whether the search icon is visible, which happens only on page 0. The back key
 * and back icon close the screen, except that the back key first dismisses a showing popup.
 */
package com.dortavel.decoration.wa.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wa.entity.TabEntity;
import com.dortavel.decoration.wa.fragment.ModelRoomFragment;
import com.dortavel.decoration.wa.fragment.WaActivityFragment;
import com.dortavel.decoration.wa.fragment.WaTuanFragment;

import java.util.ArrayList;

public class WaActivity extends BaseCommonActivity {

    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.vp_list)
    ViewPager vpList;
    @BindView(R.id.stl_tab)
    CommonTabLayout stlTab;

    /**
     * When non-null and showing, the back key dismisses it instead of closing the screen.
     */
    PopupWindow popupWindow;

    /**
     * Page index that drives the search icon's visibility; set from the intent in initView and
     * then updated on each page selection.
     */
    private int currentPage = 0;
    private FragmentAdapter fragmentAdapter;
    /**
     * Fragments and tab entries are filled once in initView, in matching order, so index i of each
     * list refers to the same page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * The order must match the fragments added in initView, because tab index i selects pager
     * item i.
     */
    private String[] tabTitles = {"榜样房", "哇窝团", "哇活动"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_wa);
        // Must come after setContentView, because the views are looked up in the content view.
        // initView needs the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        if (getIntent() != null) {
            // A missing extra yields 0, the first page. An index past the last page is clamped by
            // ViewPager when it is selected below, so 5 becomes 2, and onPageSelected then stores
            // 2.
            currentPage = getIntent().getIntExtra("type", 0);
            getIntent().getBooleanExtra("isShowWhatIsModelRoom", false);
        }

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        fragments.add(ModelRoomFragment.newInstance());
        fragments.add(WaTuanFragment.newInstance());
        fragments.add(WaActivityFragment.newInstance());

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vpList.setAdapter(fragmentAdapter);

        stlTab.setTabData(tabEntities);
        // A tab tap moves the pager to the same index; reselecting the current tab does nothing.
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

        // Registered before setCurrentItem below, so that the initial jump to a non-zero page
        // already updates the tab strip, the search icon and currentPage.
        vpList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                stlTab.setCurrentTab(position);
                // Only page 0 shows the search icon; INVISIBLE rather than GONE keeps the space
                // the icon takes in the layout.
                if (position == 0) {
                    ivSearch.setVisibility(View.VISIBLE);
                } else {
                    ivSearch.setVisibility(View.INVISIBLE);
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpList.setCurrentItem(currentPage);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. If a popup is showing, it is dismissed and the
        // search icon is restored for currentPage; otherwise the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    dismissPopup();
                    updateSearchVisibility();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.iv_search})
    public void OnClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            // The search icon logs a statistics event through StatService and then opens a fixed
            // web page in a browser via Navigator.
            case R.id.iv_search: {
                StatService.onEvent(WaActivity.this, "3", "榜样房问号");
                Navigator.openBrowser(WaActivity.this,"http://portal.example/EntryForm/Introduce");
            }
            break;

        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Applies the same rule as onPageSelected, using currentPage, after the popup closes.
     */
    private void updateSearchVisibility(){
        if (currentPage == 0) {
            ivSearch.setVisibility(View.VISIBLE);
        } else {
            ivSearch.setVisibility(View.INVISIBLE);
        }
    }
}
