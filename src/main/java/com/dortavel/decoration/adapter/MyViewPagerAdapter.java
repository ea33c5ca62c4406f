/*
 * Fragment pager for the home tabs: page n is the nth fragment of the list given at construction,
 * and the page count is that list's size.
 */
package com.dortavel.decoration.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页各标签页
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	/**
	 * The fragment list must not be null, because getCount calls size on it without a check.
	 */
	public MyViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Activity activity) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
