/*
 * Pages over a fixed list of fragments, one per search tab, with titles taken from the SearchTab
 * enum by position.
 */
package com.dortavel.decoration.search.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortavel.decoration.search.common.SearchTab;

import java.util.ArrayList;

/**
 * 页面
 */
public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public SearchPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles index SearchTab.values() by position, so the fragment list must follow the enum
        // order and be no longer than it, or this throws ArrayIndexOutOfBoundsException.
        return SearchTab.values()[position].getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public Parcelable saveState() {
        // With null returned, the pager saves no adapter state for its fragments.
        return null;
    }
}
