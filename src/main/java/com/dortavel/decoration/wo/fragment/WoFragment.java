/*
 * Hosts two tabbed pages, a case list and a gallery, in a ViewPager whose position is kept in step
 * with a RadioGroup of title buttons. The filter button opens WoFilterActivity with the current
 * page's tags, and onActivityResult hands the returned tags back to that page through
 * FilterableFragment. Both page fragments are created along with this fragment and served from the
 * fragments list by HomePagerAdapter. The search button opens search, and page changes and clicks
 * are reported through StatService.
 */
package com.dortavel.decoration.wo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.baidu.mobstat.StatService;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonFragment;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.wo.entity.WoTagViewEntity;
import com.dortavel.decoration.wo.ui.WoFilterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 美窝
 */

public class WoFragment extends BaseCommonFragment {
    private View rootView;

    private WoCaseFragment caseFragment;

    private WoGalleryFragment galleryFragment;

    @BindView(R.id.iv_wo_search)
    ImageView mIvWoSearch;

    @BindView(R.id.iv_wo_filter)
    ImageView mIvWoFilter;

    @BindView(R.id.rg_wo_title)
    RadioGroup mRGTitle;

    @BindViews({R.id.rb_wo_title_one,R.id.rb_wo_title_two})
    RadioButton[] mRadioButtons;

    @BindView(R.id.vp_content)
    ViewPager mVPContent;

    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds once; later calls detach the cached view from its old parent before
        // returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_wo, container, false);
            ButterKnife.bind(this, rootView);
            initView();
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeAllViews();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code passed to startActivityForResult in onClickView.
            case 28388:
                applyFilterResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void initView() {
        initPagerAdapter();
        bindTitleListener();
    }

    private void initPagerAdapter(){

        mVPContent.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        PagerAdapter adapter = mVPContent.getAdapter();
        //viewPager设置对应的标题名称
        for (int i = 0; i < mRadioButtons.length; i++) {
            // Titles come from the adapter. The modulo keeps the index in range when there are
            // more buttons than pages; for example, with two pages a third button would map to
            // page 0.
            mRadioButtons[i].setText(adapter.getPageTitle(i % adapter.getCount()));
        }
    }

    private void bindTitleListener(){

        mRGTitle.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Finds the index of the checked button and shows the page at that index.
                for (int i = 0; i < mRadioButtons.length; i++) {
                    if (mRadioButtons[i].getId() == checkId) {
                        mVPContent.setCurrentItem(i % mVPContent.getAdapter().getCount());
                        break;
                    }
                }
            }
        });
        //noinspection ConstantConditions
        mRGTitle.check(mRGTitle.getChildAt(0).getId());
    }

    private void applyFilterResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Applies the result to whichever page is current when it arrives, but only if that
            // page is attached and accepts filters.
            HomePagerAdapter pagerAdapter = (HomePagerAdapter) mVPContent.getAdapter();
            Fragment fragment = pagerAdapter.getItem(mVPContent.getCurrentItem());
            if (fragment != null && fragment.isAdded() && fragment instanceof FilterableFragment) {
                // The tags come back as Parcelables, so each entry carries only TagName and TagId.
                ArrayList<WoTagViewEntity> data2 = data.getParcelableArrayListExtra("filterData");
                ((FilterableFragment) fragment).setFilterTags(data2);
            }
        }
    }

    @OnPageChange(value = R.id.vp_content, callback = OnPageChange.Callback.PAGE_SELECTED)
    void onPageChanged(int i) {
        // Keeps the title buttons in step with swipes; checking a button also fires the listener,
        // which asks for the page already shown.
        mRGTitle.check(mRadioButtons[(i % mRadioButtons.length)].getId());
        HomePagerAdapter pagerAdapter = (HomePagerAdapter) mVPContent.getAdapter();
        // Looks up the title by page index, and selecting the gallery page logs an analytics
        // event.
        String selectedItem = pagerAdapter.titles.get(i);

        if (selectedItem.equals("图库")) {
            StatService.onEvent(getContext(), "10", "图库（窝）");
        }
    }

    @OnClick({R.id.iv_wo_filter, R.id.iv_wo_search})
    void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_wo_filter: {
                StatService.onEvent(getActivity(), "10", "筛选");
                HomePagerAdapter pagerAdapter = (HomePagerAdapter) mVPContent.getAdapter();
                // The current page must implement FilterableFragment, and its getFilterTags must
                // return an ArrayList, since both are cast directly.
                FilterableFragment selectedFragment = (FilterableFragment) pagerAdapter.getItem(mVPContent.getCurrentItem());
                ArrayList<WoTagViewEntity> tags = (ArrayList<WoTagViewEntity>) selectedFragment.getFilterTags();

                // The page index is sent along with the tags, and the result comes back to
                // onActivityResult under 28388.
                startActivityForResult(WoFilterActivity.createIntent(getContext(), tags, mVPContent.getCurrentItem()), 28388);
                break;
            }

            case R.id.iv_wo_search: {
                Navigator.openSearch(getActivity());
                StatService.onEvent(getActivity(), "2", "搜索（窝）");
                break;
            }
        }
    }

    private class HomePagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are in the same order as the fragments list, so index 0 is the case page and
         * index 1 the gallery.
         */
        private final List<String> titles = new ArrayList<String>() {
            {
                add("案例");
                add("图库");
            }
        };


        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than creating a new one, which is what lets
            // applyFilterResult and onClickView reach a page through getItem.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Built when this fragment is constructed, and it also assigns caseFragment and
     * galleryFragment. It is ready before onCreateView creates the adapter.
     */
    private final List<BaseCommonFragment> fragments = new ArrayList<BaseCommonFragment>() {
        {
            caseFragment = new WoCaseFragment();
            galleryFragment = new WoGalleryFragment();
            add(caseFragment);
            add(galleryFragment);
        }
    };



}
