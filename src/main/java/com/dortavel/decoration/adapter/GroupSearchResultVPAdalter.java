/*
 * Pager over ready-made views that takes all of its paging behaviour from ViewPagerAdapter
 * unchanged.
 */
package com.dortavel.decoration.adapter;

import android.view.View;

import java.util.List;

/**
 * 装修吧搜索结果（吧 / 主题）两页
 */
public class GroupSearchResultVPAdalter extends ViewPagerAdapter {

	public GroupSearchResultVPAdalter(List<View> views) {
		super(views);
	}
}
