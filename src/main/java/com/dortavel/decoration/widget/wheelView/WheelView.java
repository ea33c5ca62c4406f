/*
 * Lays out a column of adapter item views offscreen in a LinearLayout and paints it through a
 * canvas translation so that the current item sits in the middle band. buildItems keeps views for
 * the positions from currentItem minus to currentItem plus half the visible rows plus one, and it
 * reuses dropped views through the recycled pool; onMeasure, onDraw, rebuildItems and justify call
 * it. Drags and flings feed pixel deltas into doScroll, which adds them to scrollingOffset and
 * turns each whole row passed into a change of currentItem. When movement stops, justify snaps to
 * the nearest item and the scrolling listeners hear the end.
 */
package com.dortavel.decoration.widget.wheelView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dortavel.decoration.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A vertical picker wheel: shows {@link #setVisibleItems(int) visibleItems} rows of the adapter
 * with the current item in the middle between two lines. Dragging and flinging turn it; it comes to
 * rest on a whole item. Changing listeners hear each change of the current item, scrolling
 * listeners the start and end of a movement. A cyclic wheel runs on past its ends.
 */
public class WheelView extends View {

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    /**
     * Pixels the rows are displaced from rest around the current item; positive means moved down
     * toward earlier items, and doScroll leaves less than one row here.
     */
    private int scrollingOffset;
    /**
     * Average row height from the last layout of itemsLayout; while it is 0, drawing and scrolling
     * do nothing.
     */
    private int itemHeight;
    private boolean scrolling;
    /**
     * Last scroller y seen by computeScroll, so each frame passes only the change to doScroll.
     */
    private int lastScrollY;

    private final LinearLayout itemsLayout;
    /**
     * Keys are unwrapped positions, which on a cyclic wheel can be negative or past the count, so
     * the same item can appear under two keys with separate views.
     */
    private final Map<Integer, View> shown = new HashMap<>();
    private final List<View> recycled = new ArrayList<>();
    /**
     * Integer.MIN_VALUE marks the built range as stale, so the next buildItems rebuilds even when
     * the range matches.
     */
    private int shownFirst = Integer.MIN_VALUE;
    private int shownLast = Integer.MIN_VALUE;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDDDDD);
        // The line is one density-independent pixel wide, but never less than one physical pixel.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (scrolling) {
                    // A touch during a fling stops the fling where it is.
                    scroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                startScrolling();
                // GestureDetector reports the distance as previous minus current position, so
                // negating it gives the finger's downward movement.
                doScroll((int) -dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                startScrolling();
                // The fling starts from y 0, so computeScroll measures its deltas from there.
                lastScrollY = 0;
                // The y range is the widest int range, which leaves the wheel's ends to
                // computeScroll rather than to the scroller.
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    // ---------------------------------------------------------------- settings

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Detaching from the old adapter stops its data changes from resetting this wheel.
        if (adapter != null) adapter.unregisterDataSetObserver(dataObserver);
        adapter = viewAdapter;
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        invalidateItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes the item current (wrapped on a cyclic wheel, else ignored when out of range) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            // Wraps into 0..count-1, negatives included: with count 10, index -3 gives -3 % 10 =
            // -3, then (-3 + 10) % 10 = 7.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /** The item views now shown, top to bottom. */
    public List<View> getVisibleViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) views.add(itemsLayout.getChildAt(i));
        return views;
    }

    /** Drops the shown views and asks the adapter again. */
    public void invalidateItems() {
        int count = itemsCount();
        // Keeps the current item inside a shrunk list: with 3 items a current of 5 becomes 2, and
        // an empty adapter gives 0.
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        // The dropped views go to the pool so the adapter can fill them again as convert views.
        for (View v : shown.values()) recycled.add(v);
        shown.clear();
        itemsLayout.removeAllViews();
        shownFirst = shownLast = Integer.MIN_VALUE;
        requestLayout();
        invalidate();
    }

    /** Lays out the rows around the current item now, so {@link #getVisibleViews()} shows them. */
    protected void rebuildItems() {
        shownFirst = Integer.MIN_VALUE;
        buildItems(getWidth());
    }

    protected void notifyChanged(int oldValue, int newValue) {
        // Iterates over a copy so a listener may add or remove listeners during its callback.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, oldValue, newValue);
    }

    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingStarted(this);
    }

    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingFinished(this);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    // ---------------------------------------------------------------- items

    /** Fills the rows around the current item, keeping views of rows still shown. */
    private void buildItems(int width) {
        // Builds one row more than half on each side, so rows sliding in during a drag are already
        // laid out; 5 visible rows give half 3 and seven rows, from current-3 to current+3.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half, last = currentItem + half;
        // Skips the rebuild while the range is unchanged and views exist, which keeps the call
        // from every onDraw cheap.
        if (first == shownFirst && last == shownLast && itemsLayout.getChildCount() > 0) return;
        Map<Integer, View> keep = new HashMap<>();
        for (int i = first; i <= last; i++) {
            View v = shown.remove(i);
            if (v != null) keep.put(i, v);
        }
        // Views for positions that left the range go to the pool.
        recycled.addAll(shown.values());
        shown.clear();
        itemsLayout.removeAllViews();
        int count = itemsCount();
        for (int i = first; i <= last; i++) {
            View v = keep.get(i);
            if (v == null && adapter != null) {
                // The most recently pooled view is offered to the adapter as the convert view.
                View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
                // On a non-cyclic wheel, positions outside 0..count-1 get empty items, so the
                // first and last items can still sit in the middle band.
                boolean inRange = count > 0 && (cyclic || (i >= 0 && i < count));
                int index = count == 0 ? 0 : ((i % count) + count) % count;
                v = inRange ? adapter.getItem(index, convert, itemsLayout) : adapter.getEmptyItem(convert, itemsLayout);
            }
            if (v == null) continue;
            // Detaches a returned view that is still inside another parent, because addView
            // rejects a view that already has one.
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            shown.put(i, v);
            itemsLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        shownFirst = first;
        shownLast = last;
        layoutItems(width);
    }

    private void layoutItems(int width) {
        // An exact width with an unspecified height lets the column take the natural height of all
        // its rows.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // Average row height, at least 1: seven rows totalling 560 px give 80.
            itemHeight = Math.max(1, itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Forces a rebuild, since the width may have changed.
        shownFirst = Integer.MIN_VALUE;
        buildItems(width);
        // The natural height is one row per visible item, such as 80 × 5 = 400; an exact spec
        // replaces it and an at-most spec caps it.
        int height = itemHeight * visibleItems;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildItems(getWidth());
        if (itemHeight == 0) return;
        // Offset from the column top that centres the current row. With current 10, shownFirst 7,
        // rows of 80 and height 400, it is 240 - 160 = 80, so the current row's top lands at 160,
        // where the first line is drawn.
        int top = (currentItem - shownFirst) * itemHeight - (getHeight() - itemHeight) / 2;
        canvas.save();
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        float y1 = (getHeight() - itemHeight) / 2f, y2 = y1 + itemHeight;
        canvas.drawLine(0, y1, getWidth(), y1, linePaint);
        canvas.drawLine(0, y2, getWidth(), y2, linePaint);
    }

    // ---------------------------------------------------------------- movement

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches while disabled or empty, so they do not pass to views behind.
        if (!isEnabled() || itemsCount() == 0) return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // True only when the gesture detector handled the event and a fling it started is still
        // running.
        boolean fling = gestureDetector.onTouchEvent(event) && scroller.computeScrollOffset() && !scroller.isFinished();
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A running fling is left to computeScroll, which snaps once the scroller finishes.
            if (!fling && scroller.isFinished()) justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            notifyScrollingStarted();
        }
    }

    /** Moves the rows by delta pixels, stepping the current item per whole row passed. */
    void doScroll(int delta) {
        if (itemHeight == 0) return;
        scrollingOffset += delta;
        // Integer division truncates toward zero, so partial rows stay in the offset. With rows of
        // 80, a delta of 170 from offset 0 gives steps 2; current 10 becomes 8 and the offset left
        // is 10.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        int count = itemsCount();
        if (cyclic && count > 0) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // At the top of a non-cyclic wheel the item stops at 0 and the pull is capped at half
            // a row past it: current 1 with offset 250 gives steps 1 and offset 120, then 40 after
            // subtracting the row.
            steps = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset, steps * itemHeight + itemHeight / 2);
        } else if (pos >= count) {
            // The mirror case at the last item caps the pull at half a row above it.
            steps = currentItem - count + 1;
            pos = count - 1;
            scrollingOffset = Math.max(scrollingOffset, steps * itemHeight - itemHeight / 2);
        }
        // The remainder comes from the offset as it stood before setCurrentItem ran the listeners.
        int offset = scrollingOffset;
        if (pos != currentItem) setCurrentItem(pos);
        scrollingOffset = offset - steps * itemHeight;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on each redraw while a fling is under way.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) doScroll(delta);
            // Stops a non-cyclic fling once it has pulled the first or last item half a row past
            // the middle.
            if (!cyclic && ((currentItem == 0 && scrollingOffset >= itemHeight / 2)
                    || (currentItem == itemsCount() - 1 && scrollingOffset <= -itemHeight / 2))) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) justify();
            else postInvalidateOnAnimation();
        }
    }

    /** Brings the rows to rest on the nearest whole item and ends the movement. */
    private void justify() {
        if (scrollingOffset != 0 && itemHeight > 0) {
            int offset = scrollingOffset;
            // Past half a row, the rest of the distance is scrolled so the wheel lands on the next
            // item. An offset of 50 with rows of 80 scrolls 30 more, reaching 80, one step,
            // current minus 1; an offset of -50 scrolls -30, toward current plus 1. Otherwise the
            // offset is simply dropped.
            if (Math.abs(offset) > itemHeight / 2) {
                doScroll(offset > 0 ? itemHeight - offset : -itemHeight - offset);
            }
            scrollingOffset = 0;
        }
        invalidate();
        if (scrolling) {
            scrolling = false;
            // Rebuilds around the final current item before the listeners read the visible views.
            shownFirst = Integer.MIN_VALUE;
            buildItems(getWidth());
            notifyScrollingFinished();
        }
    }
}
