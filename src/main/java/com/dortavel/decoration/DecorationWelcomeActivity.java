/*
 * Shows a three-page first-run guide in a ViewPager with indicator dots, then moves to the main
 * activity from the last page. Each page's container is inflated up front, and setViewContent
 * attaches its inner content the first time the page is shown, tracked by isFistLoading. Showing
 * the last page adds a button and a 2-second auto-entry runnable; onPause cancels that runnable
 * and onResume posts it again. Both ways of entering record in preferences that the guide was
 * seen.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavel.decoration.adapter.ViewPagerAdapter;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.UIHelper;

import java.util.ArrayList;

public class DecorationWelcomeActivity extends Activity {

	private ViewPager viewPager;
	private ViewPagerAdapter vpAdapter;
	private ArrayList<View> views;

	// 底部小点图片
	private ImageView[] points;

	// 记录当前选中位置
	private int currentIndex;

	// 启动引导页id设置
	private final static int[] welcome_pages1 = {R.layout.welcome_page1, R.layout.welcome_page2, R.layout.welcome_page4};

	// 启动引导页内容页面设置
	private final static int[] welcome_contents = {R.layout.welcome_page1_content, R.layout.welcome_page2_content, R.layout.welcome_page4_content};
	boolean isMinScr = false; // 屏幕宽高比是否为 3:4

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// Width divided by height; only an exact 0.75, such as 480 by 640, selects the alternate
		// layout.
		float mRatio = (float) wm.getDefaultDisplay().getWidth() / wm.getDefaultDisplay().getHeight();

		if (mRatio == 0.75) {
			isMinScr = true;
			setContentView(R.layout.activity_decoration_welcome_640);
		} else {
			setContentView(R.layout.activity_decoration_welcome);
		}

		initView();

		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The auto-entry is non-null only after the last page has been shown and before entry
		// starts, so it is posted again after a pause.
		if (mEnterRunnable != null) {
			viewPager.postDelayed(mEnterRunnable, 2000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mEnterRunnable != null) {
			viewPager.removeCallbacks(mEnterRunnable);
		}
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		views = new ArrayList<View>();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter wraps the views list, which initData fills before viewPager.setAdapter is
		// called.
		vpAdapter = new ViewPagerAdapter(views);
	}


	/**
	 * 初始化数据
	 */
	private void initData() {

		for (int i = 0; i < welcome_contents.length; i++) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Only the page containers are inflated here; setViewContent adds their content later.
			View view = LayoutInflater.from(this).inflate(welcome_contents[i], null);
			views.add(view);
		}

		viewPager.setAdapter(vpAdapter);

		viewPager.setOnPageChangeListener(new pageListener());

		initPoint();
	}

	private void initPoint() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);

		// One dot per page, taken from the first children of the ll layout, which must have at
		// least that many ImageView children.
		points = new ImageView[welcome_contents.length];

		for (int i = 0; i < welcome_contents.length; i++) {
			points[i] = (ImageView) linearLayout.getChildAt(i);
			points[i].setEnabled(true);
			points[i].setTag(i);
		}

		currentIndex = 0;
		setViewContent(currentIndex);
		// A disabled dot marks the current page.
		points[currentIndex].setEnabled(false);
	}

	// Pending automatic entry from the last page, or null when none is pending.
	private Runnable mEnterRunnable;

	/**
	 * Posted from onPageSelected, so it runs after setCurDot has updated currentIndex in the same
	 * call.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			setViewContent(currentIndex);
		}
	};

	/**
	 * Adds the layout welcome_pages1[position] into the welcome_content container of
	 * views[position]; the layout is inflated on every call but added only on the first.
	 */
	public void setViewContent(int position) {

		View view = LayoutInflater.from(this).inflate(welcome_pages1[position], null);
		if (isFistLoading[position]) {// 防止重复加载
			isFistLoading[position] = false;
			LinearLayout layout = (LinearLayout) views.get(position).findViewById(R.id.welcome_content);
			layout.addView(view);
			// Index 2 is the last page: tapping the button cancels the pending auto-entry and
			// enters at once, otherwise the runnable enters after 2000 ms.
			if (position == 2) {
				ImageView btn = (ImageView) view.findViewById(R.id.home_imagebtn);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (mEnterRunnable != null) {
							viewPager.removeCallbacks(mEnterRunnable);
							mEnterRunnable = null;
						}
						setGuided();
						UIHelper.enterMainActivity(DecorationWelcomeActivity.this);
					}
				});

				mEnterRunnable = new Runnable() {

					@Override
					public void run() {
						// Cleared first so that onPause and onResume stop handling it once entry
						// has begun.
						mEnterRunnable = null;
						setGuided();
						UIHelper.enterMainActivity(DecorationWelcomeActivity.this);
					}
				};
				viewPager.postDelayed(mEnterRunnable, 2000);
			}
		}
	}

	private class pageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int positon) {
			Handler mHandler = new Handler();
			mHandler.post(mRunnable);
			setCurDot(positon);
		}
	}

	/**
	 * 设置当前选中的小点
	 * 
	 */
	private void setCurDot(int positon) {
		// Ignores out-of-range and repeated positions; moving from page 0 to 1 disables dot 1 and
		// re-enables dot 0.
		if (positon < 0 || positon > welcome_pages1.length - 1 || currentIndex == positon) {
			return;
		}
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	/**
	 * Five flags for three pages; setViewContent only reads indexes 0 to 2.
	 */
	private boolean[] isFistLoading = {true, true, true, true, true}; // 第一次加载 true,解决重复加载问题

	/**
	 * 设置为不是第一次进入
	 */
	private void setGuided() {
		// Writes isFirstIn=false to "first_pref" synchronously through commit, before the main
		// activity is started.
		SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}
}
