/*
 * Lets the user pick a place from three tabs (小区, 写字楼, 学校) that share one ViewPager of
 * GroupSearchPositionFragment pages, and sends every search to the page of the current tab.
 * onCreate binds views, builds the tabs and pages, then asks LocationHelper for a position while a
 * loading view covers the content. The location callback stores longitude and latitude, or fixed
 * fallback values on failure, and runs the first search. After that, tab taps, swipes, typed
 * keywords and cancelling the search box all call searchCurrentTab with the stored coordinates,
 * keyword and searchType.
 */
package com.dortavel.decoration.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.adapter.FragmentAdapter;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.fragment.GroupSearchPositionFragment;
import com.dortavel.decoration.utils.location.LocationCallback;
import com.dortavel.decoration.utils.location.LocationHelper;
import com.dortavel.decoration.wa.entity.TabEntity;
import com.dortavel.decoration.widget.LoadingView;

import java.util.ArrayList;

/**
 * 描述：搜索小区/写字楼/学校位置
 */

public class GroupPositionSearchActivity extends BaseCommonActivity {

    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.stl_tab)
    CommonTabLayout stlTab;
    @BindView(R.id.llyt_search_click)
    LinearLayout llytSearchClick;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.llyt_search_input)
    LinearLayout llytSearchInput;
    @BindView(R.id.llyt_search)
    LinearLayout llytSearch;
    @BindView(R.id.vp_list)
    ViewPager vpList;
    @BindView(R.id.ll_search_info)
    LinearLayout llSearchInfo;

    private Unbinder unbinder;
    private InputMethodManager inputMethodManager;

    private FragmentAdapter pagerAdapter;
    /**
     * Page order is tab order, and the page at index i is searched with searchType i + 1, so the
     * tab labels, the fragment fields and the switch in searchCurrentTab must stay in step if
     * pages are added or reordered.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private GroupSearchPositionFragment communityFragment;
    private GroupSearchPositionFragment officeFragment;
    private GroupSearchPositionFragment schoolFragment;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Both stay 0.0 until the location callback fires, so a tab switch or keyword entered before
     * then searches with 0,0.
     */
    private double longitude;    // 经度
    private double latitude;     // 纬度
    private LocationHelper locationHelper;
    /**
     * 1-based search category passed to the fragments: tabs 0, 1 and 2 map to 1, 2 and 3.
     */
    private int searchType = 1;  // 默认搜索小区
    /**
     * Trimmed text of the search box, empty until the user types; it is sent with every search.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_group_position_search);
        unbinder = ButterKnife.bind(this);

        initViews();

        requestLocation();  // 请求百度定位
    }

    private void initViews() {
        // 初始化tab，设置默认为小区
        if (stlTab != null) {
            tabEntities.clear();
            tabEntities.add(new TabEntity("小区"));
            tabEntities.add(new TabEntity("写字楼"));
            tabEntities.add(new TabEntity("学校"));
            stlTab.setTabData(tabEntities);

            communityFragment = new GroupSearchPositionFragment();
            officeFragment = new GroupSearchPositionFragment();
            schoolFragment = new GroupSearchPositionFragment();

            fragments.add(communityFragment);
            fragments.add(officeFragment);
            fragments.add(schoolFragment);

            pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            vpList.setAdapter(pagerAdapter);

            // 软键盘
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            // tab点击切换时
            stlTab.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Maps tab position to the 1-based type: tapping the second tab (position 1)
                    // sets searchType 2, so searchCurrentTab queries officeFragment.
                    searchType = position + 1;
                    stlTab.setCurrentTab(position);
                    // Moves the pager to match the tab, while the swipe listener below moves the
                    // tab to match the pager, so both paths end with the same tab, page and
                    // searchType.
                    vpList.setCurrentItem(position);
                    searchCurrentTab();
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            // tab滑动切换时
            vpList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe lands here, and the tab strip does not follow the pager by itself,
                    // so the tab is set explicitly.
                    searchType = position + 1;
                    stlTab.setCurrentTab(position);
                    vpList.setCurrentItem(position);
                    searchCurrentTab();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // 搜索框中输入关键字
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the whole field rather than s and trims it, then searches only for a
                    // non-empty keyword. Clearing the box by hand empties keyword but runs no
                    // search; the cancel button is what runs the reset search.
                    keyword = etSearch.getText().toString().trim();
                    if (!StringUtils.isEmpty(keyword)) {
                        searchCurrentTab();
                    }
                }
            });
        }
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        // Keeps the search content hidden behind the loading view until a location result, success
        // or failure, calls setLoadingVisible(false).
        setLoadingVisible(true);
        // 开始定位
        locationHelper = LocationHelper.getInstance();
        // Passes the field callback below, which onDestroy releases and nulls.
        locationHelper.startLocation(this, locationCallback);
    }

    /**
     * 监听定位结果
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationSuccess(BDLocation bdLocation) {
            // Stores the fix for all later searches, then hides the loading view.
            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();
            setLoadingVisible(false);
            // The first search is posted on the pager's queue to run 100 ms later. It always
            // targets communityFragment, the page shown first, with whatever keyword and
            // searchType are current when it runs.
            vpList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    communityFragment.searchNearby(longitude, latitude, keyword, searchType);
                }
            }, 100);
        }

        @Override
        public void onLocationFailed(BDLocation bdLocation) {
            // On failure fixed fallback coordinates are used, so the page still loads results
            // instead of staying on the loading view.
            longitude = 114.062;
            latitude = 22.541;
            setLoadingVisible(false);
            vpList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    communityFragment.searchNearby(longitude, latitude, keyword, searchType);
                }
            }, 100);
        }
    };

    /**
     * 设置loading状态
     */
    private void setLoadingVisible(boolean isVisible) {
        // Loading view and content are mutually exclusive: true hides llSearchInfo and shows and
        // starts the loading view, false swaps them back.
        if (isVisible) {
            llSearchInfo.setVisibility(View.GONE);
            lvLoadView.setVisibility(View.VISIBLE);
            lvLoadView.showLoading();
        } else {
            lvLoadView.setVisibility(View.GONE);
            llSearchInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新数据
     */
    private void searchCurrentTab() {
        // Sends the search to the fragment of the current tab with the stored coordinates and
        // keyword. A searchType outside 1 to 3 does nothing.
        switch (searchType) {
            case 1:
                communityFragment.searchNearby(longitude, latitude, keyword, searchType);
                break;
            case 2:
                officeFragment.searchNearby(longitude, latitude, keyword, searchType);
                break;
            case 3:
                schoolFragment.searchNearby(longitude, latitude, keyword, searchType);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.llyt_search_click, R.id.tv_search_cancel})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.llyt_search_click: // 搜索框
                // Swaps the tappable search placeholder for the real input box, gives the EditText
                // focus and then raises the keyboard.
                llytSearchClick.setVisibility(View.GONE);
                llytSearchInput.setVisibility(View.VISIBLE);
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                showSoftInput();
                break;
            case R.id.tv_search_cancel:  // 取消搜索
                // Cancel brings the placeholder back. A reset search with an empty keyword runs
                // only when the box held text, so cancelling an untouched box sends no request.
                llytSearchInput.setVisibility(View.GONE);
                llytSearchClick.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(etSearch.getText().toString())) {
                    keyword = "";
                    searchCurrentTab();
                }
                // Cleared after the reset search. setText(null) fires afterTextChanged, which
                // empties keyword but skips searching. Clearing first would make the check above
                // see empty text and skip the reset.
                etSearch.setText(null);
                inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                break;
        }
    }

    private void showSoftInput() {
        // 切换键盘显示
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must run before unbind, which nulls etSearch; the box's window token is used to hide the
        // keyboard.
        inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        // Releases and drops the callback that requestLocation handed to LocationHelper.
        locationCallback.release();
        locationCallback = null;
        if (unbinder != null)
            unbinder.unbind();
    }
}
