/*
 * Drives refresh and load-more from touch and scroll events. onTouchEvent grows the header with
 * the raw-Y drag, and release either commits a refresh or collapses the header; onScroll starts a
 * load when the footer comes into view. mRefreshing and mLoading stay set until the owner calls
 * stopRefresh or stopLoadMore, and no load starts during a refresh.
 */
package com.minovel.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header that grows as the list is pulled at its top) and
 * load-more (the footer loads when the list reaches its end or the footer is tapped).
 */
public class SwipePullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private LinearLayout mHeader;
	private TextView mHeaderText;
	private SwipePullToRefreshFooter mFooter;
	private OnRefreshListener mListener;
	private boolean mRefreshEnable = true;
	private boolean mLoadEnable = true;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * Raw Y of the previous event in the gesture, or -1 when no gesture is in progress.
	 */
	private float mLastY = -1;
	private int mTriggerHeight;

	public SwipePullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public SwipePullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Pull distance needed to refresh: 60 dp, e.g. 180 px at density 3.
		mTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeader.addView(mHeaderText);
		setHeaderHeight(0);
		addHeaderView(mHeader, null, false);
		mFooter = new SwipePullToRefreshFooter(context);
		// State 1 is the footer's idle state here, and 2 its loading state.
		mFooter.setState(1);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter, null, false);
		super.setOnScrollListener(this);
	}

	public void setRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		if (enable) {
			mFooter.show();
			mFooter.setState(1);
		} else {
			mFooter.hide();
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setState(1);
	}

	private void setHeaderHeight(int height) {
		// The label follows the state: refreshing text while a refresh runs, release-to-refresh at
		// or past the trigger height, and pull-down text below it.
		mHeaderText.setText(mRefreshing ? "正在刷新..." : height >= mTriggerHeight ? "松开刷新" : "下拉刷新");
		mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(height, 0)));
		mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
	}

	private int headerHeight() {
		return mHeader.getLayoutParams() == null || mHeader.getVisibility() == GONE ? 0 : mHeader.getLayoutParams().height;
	}

	private void startLoadMore() {
		if (mLoadEnable && !mLoading && !mRefreshing && mListener != null) {
			mLoading = true;
			mFooter.setState(2);
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The first move after a reset gives dy 0, so the header does not jump by the distance
			// since an older event.
			float dy = mLastY < 0 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top of the list, pulling down or any move while the header shows resizes it,
			// so pushing up shrinks it; the event is consumed so the list does not scroll.
			if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (dy > 0 || headerHeight() > 0)) {
				// The header follows at 1/1.8 of the finger distance: a 90 px drag adds 50 px, so
				// a 180 px trigger needs about 324 px of finger travel.
				setHeaderHeight(headerHeight() + (int) (dy / 1.8f));
				setSelection(0);
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (mRefreshEnable && !mRefreshing && headerHeight() > 0) {
				if (headerHeight() >= mTriggerHeight && mListener != null) {
					mRefreshing = true;
					setHeaderHeight(mTriggerHeight);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Reaching the footer of a list that has rows loads the next page.
		if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
