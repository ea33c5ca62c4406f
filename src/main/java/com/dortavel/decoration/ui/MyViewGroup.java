/*
 * Shows a horizontally scrolling strip of text tabs, one for each subtype of the group type at a
 * given position in the application's group type list. Dragging scrolls the strip within [0,
 * MAXMOVE]. At either edge, half of the finger movement becomes rubber-band overscroll, which
 * springs back over 500 ms when the finger lifts. Flings run through a Scroller and the
 * GestureDetector, and computeScroll clamps and springs back any overshoot once the fling ends.
 * Tapping a tab highlights it and passes its subtype id to the fragment. initTitleScrollView must
 * run before any touch, because it creates the Scroller and the GestureDetector.
 */
package com.dortavel.decoration.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.GroupSubTypeEntity;
import com.dortavel.decoration.entity.GroupTypeEntity;
import com.dortavel.decoration.fragment.GroupFragment;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyViewGroup extends ViewGroup implements GestureDetector.OnGestureListener, View.OnClickListener {
	int move = 0; // 当前子view移动的x总距离
	int MAXMOVE = 0; // 移动的总范围距离
	/**
	 * Overscroll past MAXMOVE, kept positive.
	 */
	int up_excess_move = 0; // 向上滑动超过范围的距离
	/**
	 * Overscroll past the left edge: positive while dragging, but set negative (the scroller's X)
	 * after a fling.
	 */
	int down_excess_move = 0; // 向下滑动超过范围的距离

	private int mTouchState = 0;
	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_SCROLLING = 1;

	private float mLastMotionX;
	private Scroller mScroller;
	private int mTouchSlop;
	@SuppressWarnings("unused")
	private int mMaximumVelocity;
	private int viewtype = 0;

	private final int cellwidth = 125;
	private final int cellheight = 79;
	private final int marginwidth = 0;
	private final int paddingleft = 0;

	private GroupFragment mGroupFragment;
	/**
	 * Shared static list, replaced on every loadData call.
	 */
	public static List<GroupTypeEntity> mitems;
	Context mContext;
	private OnMenuClickListener monmenuclicklistener = new OnMenuClickListener();
	boolean Fling_move = false;

	private GestureDetector detector;

	private int isfirstload = 1; /*是否为是首加载菜单栏*/
	
	public MyViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TscrollView, 0, 0);
		viewtype = typedArray.getInt(1, 3);
		typedArray.recycle();
		mContext = context;
	}

	public MyViewGroup(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Example: a 1080 px wide screen gives 216x108 cells, while a 480 px screen gives 96, which is
	 * raised to the 125x79 minimum.
	 */
	public void addInScreen(View child) {
		// 每个子项占屏幕宽度的五分之一，不小于最小尺寸
		int cellWidth = DensityUtil.getScreenWidth((Activity) mContext) / 5;
		int cellHeight = cellWidth / 2;
		if (cellWidth < cellwidth) {
			cellWidth = cellwidth;
			cellHeight = cellheight;
		}
		LayoutParams params = new LayoutParams(cellWidth, cellHeight);
		addView(child, params);
	}

	/*滑动部分功能代码*/
	public void initTitleScrollView(int position, GroupFragment mfragment) {
		mGroupFragment = mfragment;
		mScroller = new Scroller(getContext());
		detector = new GestureDetector(this);
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

		ReadData(1, 1);
		loadData(position);
		this.scrollTo(down_excess_move, 0);
	}

	/**
	 * 按选中的分组类型加载其子类型菜单项
	 */
	private void loadData(int position) {
		// Clears the previous tabs. When the list is non-empty, position must be a valid index
		// into it.
		removeAllViews();
		DecorationApplication mDecorationApplication = (DecorationApplication) ((Activity) mContext).getApplication();
		mitems = mDecorationApplication.getNewGroupTypeList();
		Logger.v("### getNewGroupTypeList mitems.size() : " + mitems.size());
		if (mitems.size() != 0) {
			ArrayList<GroupSubTypeEntity> subtpeItem = mitems.get(position).subType;
			if (subtpeItem != null) {
				for (int i = 0; i < subtpeItem.size(); i++) {
					// The loop index becomes the first argument, so only the first subtype starts
					// highlighted. The subtype's type is stored as the view's tag.
					View shortcut = createShortcut(Integer.toString(i), Integer.toString(subtpeItem.get(i).type), subtpeItem.get(i).name);
					addInScreen(shortcut);
				}
			}
		}
	}

	public void ReadData(int type, int buy_type) {
	}

	public void setLauncher(GroupFragment fragment) {
		this.mGroupFragment = fragment;
	}

	/*从主项上创建子项view*/
	View createShortcut(String tagid, String subtypeid, String text) {
		TextView favorite = new TextView(getContext());
		favorite.setText(text);
		favorite.setGravity(Gravity.CENTER);
		favorite.setTypeface(Typeface.SERIF);
		// A tagid of "0" marks the initially selected tab, which gets the highlight colour and the
		// selected underline drawable.
		if (Integer.valueOf(tagid) == 0) {
			favorite.setTextSize(15);
			favorite.setTextColor(0xff0ec4be);
			favorite.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mContext.getResources().getDrawable(R.drawable.bg_curr_page_sel));
		} else {
			favorite.setTextColor(0xff616161);
			favorite.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mContext.getResources().getDrawable(R.drawable.bg_curr_page_nor));
		}
		favorite.setOnClickListener(monmenuclicklistener);
		favorite.setTag(subtypeid);
		favorite.setTextSize(15);
		return favorite;
	}

	public void computeScroll() {

		// While an animation runs, each frame scrolls to the scroller's current X and schedules
		// another frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (Fling_move) {// 惯性滑到边界后的回弹
			Fling_move = false;

			// Example: with MAXMOVE 648 and a fling that stops at 800, up_excess_move becomes 152
			// and the view animates from 800 back to 648.
			if (mScroller.getCurrX() - MAXMOVE > 0) {// 向上移动到最大
				up_excess_move = mScroller.getCurrX() - MAXMOVE;
				move = MAXMOVE;
			} else if (mScroller.getCurrX() < 0) {// 向下移动到最小
				down_excess_move = mScroller.getCurrX();
				move = 0;
			}
			if (up_excess_move > 0) {
				mScroller.startScroll(MAXMOVE + up_excess_move, 0, -up_excess_move, 0, 500);
				invalidate();
				up_excess_move = 0;
			}
			if (down_excess_move < 0) {
				mScroller.startScroll(down_excess_move, 0, -down_excess_move, 0, 500);
				invalidate();
				down_excess_move = 0;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			// The touch is intercepted from the children only after the finger has moved more than
			// 50 px horizontally, or if a scroll is still running at ACTION_DOWN. This leaves
			// ordinary taps to the tab views.
			final int Xdiff = (int) Math.abs(x - mLastMotionX);
			boolean xMoved = Xdiff > 50;
			if (xMoved) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		}

		case MotionEvent.ACTION_DOWN: {
			mLastMotionX = x;
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		}
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		}

		return mTouchState != TOUCH_STATE_REST;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Touching during an animation stops it, and the scroller's final X is taken as the
			// current position.
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
				move = mScroller.getFinalX();
			}
			mLastMotionX = x;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Multi-finger moves are ignored.
			if (ev.getPointerCount() > 1) {
				break;
			}
			// deltaX is positive when the finger moves left, which moves the content toward
			// MAXMOVE.
			int deltaX = (int) (mLastMotionX - x);
			int move_this;
			mLastMotionX = x;

			if (deltaX < 0) {
				if (up_excess_move == 0) {
					if (move > 0) {
						/* this scrollBy() will lead to onScrollChanged() */
						move_this = Math.max(-move, deltaX);
						move += move_this;
						scrollBy(move_this, 0);
					} else if (move == 0) {
						// Rubber band at the left edge: a 20 px drag to the right gives deltaX
						// -20, adding 10 to down_excess_move and scrolling by -10. Integer
						// division makes a 1 px step do nothing.
						down_excess_move -= deltaX / 2;
						scrollBy(deltaX / 2, 0);
					}
				} else if (up_excess_move > 0) {
					// Dragging back from overscroll first uses up the excess; any remainder of the
					// step is dropped.
					if (up_excess_move >= -deltaX) {
						up_excess_move += deltaX;
						scrollBy(deltaX, 0);
					} else {
						scrollBy(-up_excess_move, 0);
						up_excess_move = 0;
					}
				}
			} else if (deltaX > 0) {
				if (down_excess_move == 0) {
					if (MAXMOVE - move > 0) {
						move_this = Math.min(MAXMOVE - move, deltaX);
						move += move_this;
						scrollBy(move_this, 0);
					} else if (MAXMOVE - move == 0) {
						up_excess_move += deltaX / 2;
						scrollBy(deltaX / 2, 0);
					}
				} else if (down_excess_move > 0) {
					if (down_excess_move >= deltaX) {
						down_excess_move -= deltaX;
						scrollBy(deltaX, 0);
					} else {
						scrollBy(down_excess_move, 0);
						down_excess_move = 0;
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			Log.i("ontouch_ACTION_UP", "ontouch_ACTION_UP");
			boolean movestatus = false;
			if (up_excess_move > 0) {
				mScroller.startScroll(move + up_excess_move, 0, -up_excess_move, 0, 500);
				invalidate();
				up_excess_move = 0;
				movestatus = true;
			}
			if (down_excess_move > 0) {
				mScroller.startScroll(-down_excess_move, 0, down_excess_move, 0, 500);
				invalidate();
				down_excess_move = 0;
				movestatus = true;
			}
			mTouchState = TOUCH_STATE_REST;
			if (movestatus) {
				// When a spring-back has started, the event skips the gesture detector, so no
				// fling starts from an overscrolled position.
				return super.onTouchEvent(ev);
			}

			break;
		}
		}

		// Reached for every other event, so the detector can report a fling on ACTION_UP.
		return this.detector.onTouchEvent(ev) == false ? false : true;
	}

	public boolean onDown(MotionEvent event) {
		return true;
	}

	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		if (up_excess_move != 0 || down_excess_move != 0) {
			return false;
		} else {
			// Velocity is negated and scaled to three fifths. The fling may overshoot each edge by
			// two fifths of the width, for example 432 px on a 1080 px view.
			int slow = -(int) velocityX * 3 / 5;
			int theSpace = getWidth() * 2 / 5;
			Fling_move = true;
			mScroller.fling(move, 0, slow, 0, -theSpace, MAXMOVE + theSpace, 0, 0);
			// move jumps to the fling's end point at once. computeScroll later clamps it back to 0
			// or MAXMOVE if that point lies out of range.
			move = mScroller.getFinalX();
			Log.i("movemovemovemovemove", String.valueOf(move));
			computeScroll();
			return false;
		}
	}

	public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent event) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	public void onLongPress(MotionEvent event) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		@SuppressWarnings("unused")
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidthMeasureSpec;
			int childheightMeasureSpec;

			// Each child is measured at exactly its LayoutParams size, which relies on children
			// added through addInScreen having fixed pixel sizes.
			childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			childheightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			child.measure(childWidthMeasureSpec, childheightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childLeft = 0;
		// MAXMOVE is rebuilt on every layout from the widths of the visible children.
		MAXMOVE = 0;

		int count = getChildCount();
		Log.i("countcountcountcount", String.valueOf(count));
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int w = child.getMeasuredWidth();
				child.layout(childLeft + paddingleft, 0, childLeft + paddingleft + w, child.getMeasuredHeight());
				childLeft += w + marginwidth;
				MAXMOVE += w + marginwidth;
			}
		}
		// Example: eight 216 px tabs give 1728 px, so on a 1080 px view MAXMOVE is 648. If the
		// tabs fit within the view, scrolling is disabled by setting it to 0.
		if (MAXMOVE < this.getWidth()) {
			MAXMOVE = 0;
		} else {
			MAXMOVE += marginwidth - this.getWidth();
		}

	}

	/*点击菜单栏进入对应模块*/
	private class OnMenuClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Tags always come from Integer.toString in loadData, so parsing succeeds. The casts
			// below hold only because loadData adds TextViews alone.
			int cur_no = Integer.parseInt(v.getTag().toString());
			for (int i = 0; i < getChildCount(); i++) {
				TextView view = (TextView) getChildAt(i);
				if (view.getTag().equals(Integer.toString(cur_no))) {
					view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mContext.getResources().getDrawable(R.drawable.bg_curr_page_sel));
					view.setTextColor(0xff0ec4be);
				} else {
					view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mContext.getResources().getDrawable(R.drawable.bg_curr_page_nor));
					view.setTextColor(0xff616161);
				}
			}
			// mGroupFragment must have been set by initTitleScrollView or setLauncher before any tap.
			mGroupFragment.setOnClick(cur_no);
		}
	}

	public void onClick(View v) {
	}
}
