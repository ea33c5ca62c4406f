/*
 * Footer for a pull-to-refresh list that shows a hint text and a spinning progress view and
 * changes its content size on request. initView inflates the layout and keeps the content,
 * progress and hint views. The margin and height methods cast the content view's params to
 * FrameLayout.LayoutParams, so that view must sit directly inside a FrameLayout in the layout.
 * setState(2) and the constructor start the rotation, and stop() clears it through AnimUtil.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.util.AnimUtil;

public class PullToRefreshFooter extends LinearLayout {

	private Context mContext;
	private View mProgressBar;
	private View mContentView;
	private TextView mLoadingTextView;
	
	public PullToRefreshFooter(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	// 1: release to refresh, 2: refreshing
	public void setState(int state){
		// Both views are hidden first so each state starts from a blank footer. Any state other
		// than 1 or 2 shows the hint with whatever text it last held.
		mLoadingTextView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
		if(state == 1) {
			mLoadingTextView.setVisibility(View.VISIBLE);
			mLoadingTextView.setText(R.string.pull_to_refresh_release_label);
		} else if(state == 2) {
			mLoadingTextView.setVisibility(View.VISIBLE);
			// startLoadingProgressbar also makes the progress view visible again after the reset
			// above.
			startLoadingProgressbar(mProgressBar);
			mLoadingTextView.setText(R.string.pull_to_refresh_refreshing_label);
		} else {
			mLoadingTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored and the margin keeps its last value. Zero is accepted.
		if (height < 0)
			return;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView
				.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Shows the load-complete hint and stops the progress animation.
	 */
	public void stop() {
		mLoadingTextView.setVisibility(View.VISIBLE);
		mLoadingTextView.setText(R.string.load_complete);
		AnimUtil.clearControlAnim(mProgressBar, false);
	}

	public void hide() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView
				.getLayoutParams();
		// Collapses the content by giving it zero height rather than changing its visibility.
		// show() undoes this by restoring WRAP_CONTENT.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView
				.getLayoutParams();
		lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}

	private void initView(Context context) {
		mContext = context;

		// Inflating with a null parent drops the root's XML layout params, so they are set
		// explicitly below to full width and wrapped height.
		FrameLayout moreView = (FrameLayout) LayoutInflater.from(mContext).inflate(
				R.layout.pull_to_refresh_footer_v2, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		mContentView = moreView.findViewById(R.id.pulltorefresh_footer_content);
		mProgressBar = moreView.findViewById(R.id.pulltorefresh_footer_progressbar);
		// The spinner starts as soon as the footer is built, before any setState call.
		startLoadingProgressbar(mProgressBar);
		mLoadingTextView = (TextView) moreView
				.findViewById(R.id.pulltorefresh_footer_hint_textview);
	}
	
	private void startLoadingProgressbar(View progressBar) {
		if(progressBar != null) {
			// Three full turns (1080 degrees) about the view's centre every 3500 ms, linear and
			// repeated forever, so it turns at a steady 1080 / 3.5 ≈ 309 degrees per second.
			Animation rotateAnimation = new RotateAnimation(0, 360f*3,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(3500);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatMode(Animation.RESTART);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			progressBar.startAnimation(rotateAnimation);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
