/*
 * Wraps each row the app's adapter supplies in a RowLayout that stacks the row view over a
 * right-aligned button strip; dragging a row left translates its content to uncover the strip.
 * Touch handling picks the row on ACTION_DOWN and takes over once the drag is horizontal beyond
 * the touch slop. On release the row snaps open or shut, and mOpenRow tracks the open row.
 */
package com.minovel.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * Pull-to-refresh list whose rows slide left to show a menu made by the SwipeMenuCreator. A
 * SwipeListViewAdapter decides per row whether it slides, the menu titles and which buttons show.
 */
public class SwipeMenuListView extends SwipePullToRefreshListView {

	/**
	 * position is the row's position in the app's adapter; index is the button's place in the
	 * menu's item list.
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private int mMenuItemOrientation = LinearLayout.HORIZONTAL;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * Row under the latest ACTION_DOWN if it can swipe, otherwise null, which disables swiping for
	 * the whole gesture.
	 */
	private RowLayout mTouchRow;
	private RowLayout mOpenRow;
	/**
	 * True from the first taken-over move until release; keeps the gesture with the row even if
	 * later moves turn vertical.
	 */
	private boolean mSwiping;

	public SwipeMenuListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
		// invalidateViews makes every visible row rebind and so rebuild its menu with the new
		// creator; the open row is shut first.
		closeOpenRow();
		invalidateViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	/**
	 * 1 puts each button's icon above its title; any other value puts them side by side.
	 */
	public void setMenuItemOrientation(int orientation) {
		mMenuItemOrientation = orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		closeOpenRow();
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private void closeOpenRow() {
		if (mOpenRow != null) {
			mOpenRow.setOffset(0);
			mOpenRow = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// Both pointToPosition and getFirstVisiblePosition count header rows; a touch on no
			// row makes getChildAt return null, leaving mTouchRow null.
			View child = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
			mTouchRow = child instanceof RowLayout && ((RowLayout) child).canSwipe() ? (RowLayout) child : null;
			// Touching any other row, or a non-swipeable spot, shuts the open row before the
			// gesture goes on.
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				closeOpenRow();
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
			// Steals the gesture from the row's children once it turns horizontal; later events
			// come to onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
		// Horizontal means beyond the touch slop and more sideways than vertical: with a slop of
		// 8, dx 20 and dy 5 qualify, while dx 20 and dy 25 do not.
		return mTouchRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Once swiping, every event including UP goes to the row; otherwise only a qualifying move
		// starts it, and all other events fall through to the pull-to-refresh handling.
		if (mTouchRow != null && (mSwiping || (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)))) {
			int start = mTouchRow == mOpenRow ? mTouchRow.menuWidth() : 0;
			// The offset counts from where the row started: an open row with a 160 px menu dragged
			// 40 px right gives 160 + (-40) = 120.
			int offset = start + (int) (mDownX - ev.getX());
			if (!mSwiping) {
				mSwiping = true;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(mTouchRow.position);
				}
			}
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				mTouchRow.setOffset(offset);
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				// Snaps to the nearer end: with a 160 px menu an offset of 81 opens it, while 80
				// shuts it.
				boolean open = offset > mTouchRow.menuWidth() / 2;
				mTouchRow.setOffset(open ? mTouchRow.menuWidth() : 0);
				mOpenRow = open ? mTouchRow : null;
				mSwiping = false;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchRow.position);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * A row: the adapter's view over its menu, which shows as the row slides left.
	 */
	private class RowLayout extends FrameLayout {
		private final LinearLayout menuView;
		private View content;
		private SwipeMenu menu;
		private boolean swipe;
		/**
		 * Adapter position of the content last bound here, read by the swipe and click callbacks.
		 */
		int position;

		RowLayout(Context context) {
			super(context);
			menuView = new LinearLayout(context);
			// The strip is added first, so content added later draws over it and hides it until
			// translated.
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		void bind(View view, int position, ListAdapter adapter) {
			// A recycled open row that now shows another item loses its open status, so the new
			// item appears shut.
			if (this == mOpenRow && this.position != position) {
				mOpenRow = null;
			}
			this.position = position;
			if (content != view) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			menu = new SwipeMenu(getContext());
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			SwipeListViewAdapter swipeAdapter = adapter instanceof SwipeListViewAdapter ? (SwipeListViewAdapter) adapter : null;
			// A row swipes only if its menu has items and, for a SwipeListViewAdapter, the adapter
			// allows this position; plain adapters allow every row.
			swipe = !menu.getMenuItems().isEmpty() && (swipeAdapter == null || swipeAdapter.canSwipe(position));
			String[] titles = swipeAdapter == null ? null : swipeAdapter.getTitles(position);
			int[] visibility = swipeAdapter == null ? null : swipeAdapter.getVisibility(position, menu.getMenuItems().size());
			menuView.removeAllViews();
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				// An adapter title overrides the item's own by index; a shorter or null array
				// leaves the remaining titles as the creator set them.
				menuView.addView(itemView(items.get(i), titles != null && i < titles.length ? titles[i] : items.get(i).getTitle(), i),
						new LinearLayout.LayoutParams(items.get(i).getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
				// visibility holds View visibility constants per button; a GONE button also drops
				// out of menuWidth.
				if (visibility != null && i < visibility.length) {
					menuView.getChildAt(i).setVisibility(visibility[i]);
				}
			}
			setOffset(this == mOpenRow ? menuWidth() : 0);
		}

		private View itemView(SwipeMenuItem item, String title, final int index) {
			LinearLayout button = new LinearLayout(getContext());
			button.setOrientation(mMenuItemOrientation);
			button.setGravity(Gravity.CENTER);
			button.setBackground(item.getBackground());
			Drawable icon = item.getIcon();
			if (icon != null) {
				View iconView = new View(getContext());
				iconView.setBackground(icon);
				button.addView(iconView, new LinearLayout.LayoutParams(icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
			}
			if (title != null) {
				TextView titleView = new TextView(getContext());
				titleView.setText(title);
				titleView.setGravity(Gravity.CENTER);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				titleView.setTextColor(item.getTitleColor());
				button.addView(titleView);
			}
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click first shuts the open row, then reports the row's current position
					// and the button index.
					closeOpenRow();
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			return button;
		}

		boolean canSwipe() {
			return swipe;
		}

		/**
		 * Sums the layout widths of buttons that are not GONE, so INVISIBLE buttons still take
		 * room: widths 80, 80 and 100 with the last one GONE give 160.
		 */
		int menuWidth() {
			int width = 0;
			for (int i = 0; i < menuView.getChildCount(); i++) {
				View child = menuView.getChildAt(i);
				if (child.getVisibility() != GONE) {
					width += child.getLayoutParams().width;
				}
			}
			return width;
		}

		void setOffset(int offset) {
			// Clamps to [0, menuWidth]: with a 160 px menu, -30 becomes 0 and 200 becomes 160, and
			// the content shifts left by that amount.
			int x = Math.max(0, Math.min(offset, menuWidth()));
			if (content != null) {
				content.setTranslationX(-x);
			}
			menuView.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		}
	}

	/**
	 * Wraps the app's adapter so each row comes with its menu.
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
			row.bind(adapter.getView(position, row.content, parent), position, adapter);
			return row;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
