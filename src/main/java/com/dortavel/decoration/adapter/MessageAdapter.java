/*
 * Pager over ready-made views that takes its paging from ViewPagerAdapter; the Context argument is
 * not kept.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 两页切换（关注/粉丝、我的吧/我的帖子）的页面适配器
 */
public class MessageAdapter extends ViewPagerAdapter {

	public MessageAdapter(Context context, List<View> views) {
		super(views);
	}
}
