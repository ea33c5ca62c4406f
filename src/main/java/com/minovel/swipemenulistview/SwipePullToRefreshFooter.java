/*
 * List footer that inflates its layout when constructed and starts a spinning progress view
 * straight away. setState switches the hint text and progress for states 1 and 2. stop shows the
 * finished text, clears the spin and sets mProgressStopped so that the next state 2 restarts it.
 * The margin and height methods change the inner content view, whose layout params must be
 * FrameLayout.LayoutParams for the casts to hold.
 */
package com.minovel.swipemenulistview;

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

public class SwipePullToRefreshFooter extends LinearLayout {

	private View mContentView;
	private TextView mLoadingTextView;
	private View mProgressBar;
	/**
	 * Starts false because initView already starts the spin, so the first state 2 does not start a
	 * second animation.
	 */
	private boolean mProgressStopped;

	private Context mContext;

	public SwipePullToRefreshFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SwipePullToRefreshFooter(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 设置加载中条状态
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// Both views are hidden first; state 1 then shows only the text, and any state other than
		// 1 or 2 shows the text with whatever it last said.
		this.mLoadingTextView.setVisibility(INVISIBLE);
		this.mProgressBar.setVisibility(INVISIBLE);
		if (state == 1) {
			mLoadingTextView.setVisibility(VISIBLE);
			mLoadingTextView.setText("下拉加载");
		} else if (state == 2) {
			mLoadingTextView.setVisibility(VISIBLE);
			mProgressBar.setVisibility(VISIBLE);
			// Restarts the rotation only after stop(), so repeated state 2 calls leave the running
			// spin alone.
			if (mProgressStopped) {
				startLoadingProgressbar(mProgressBar);
				mProgressStopped = false;
			}
			mLoadingTextView.setText("正在加载");
		} else {
			mLoadingTextView.setVisibility(VISIBLE);
		}
	}

	/**
	 * 设置隐藏高度,实现上拉拉回效果
	 * 
	 * @param height
	 */
	public void setBottomMargin(int height) {
		// Negative heights are ignored and the previous margin is kept.
		if (height >= 0) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
			lp.bottomMargin = height;
			mContentView.setLayoutParams(lp);
		}
	}

	/**
	 * 获取隐藏的高度
	 * 
	 * @return
	 */
	public int getBottomMargin() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 停止加载,显示完成
	 */
	public void stop() {
		// After this the progress view is cleared and set to GONE, while the text remains visible.
		mLoadingTextView.setVisibility(VISIBLE);
		mLoadingTextView.setText("加载完成");
		// The rotation is started from initView. After stop(), a later state 2 restarts it.
		SwipeAnimUtil.clearControlAnim(mProgressBar, false);
		mProgressStopped = true;
	}

	/**
	 * 隐藏脚部刷新条
	 */
	public void hide() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
		// A height of 0 collapses the content but leaves it in the layout, and show() restores
		// wrap-content.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	/**
	 * 显示脚部刷新条
	 */
	public void show() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		mContext = context;
		FrameLayout moreView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_footer_v2, null);
		this.addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = (View) moreView.findViewById(R.id.pulltorefresh_footer_content);
		mProgressBar = moreView.findViewById(R.id.pulltorefresh_footer_progressbar);
		// The spin starts before the hint text view is looked up, so setState must only be called
		// after construction.
		startLoadingProgressbar(mProgressBar);
		mLoadingTextView = (TextView) moreView.findViewById(R.id.pulltorefresh_footer_hint_textview);
	}

	/**
	 * 开始旋转加载
	 * 
	 * @param loaderImage
	 */
	private void startLoadingProgressbar(View loaderImage) {
		if (loaderImage != null) {
			// Three full turns every 3500 ms, about 1167 ms per turn, around the view's centre;
			// the linear interpolator and infinite repeat keep the speed constant.
			Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f * 3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(3500L);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatMode(Animation.RESTART);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			loaderImage.startAnimation(rotateAnimation);
			loaderImage.setVisibility(View.VISIBLE);
		}
	}
}
