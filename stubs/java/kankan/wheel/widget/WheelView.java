// Stand-in for the kankan wheel widget (kankan.wheel.widget), written from the app's calls: a vertical wheel
// that shows visibleItems items of its adapter around the current one, scrolls by drag and fling, snaps to an item
// and tells the changing listeners each time the current item changes.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestures;
    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    /** how far the items are pulled from their place (px, positive = pulled down) */
    private int offset;
    private int lastScrollerY;
    private final List<View> itemViews = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemViews.clear();
            setCurrentItem(currentItem);
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                pull((int) -dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        paint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        observer.onChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** animated: the wheel turns to the item instead of jumping */
    public void setCurrentItem(int index, boolean animated) {
        int count = count();
        // Unlike the library, this stub clamps an out-of-range index to the nearest item. The
        // library ignores such an index on a non-cyclic wheel, and it also returns without change
        // when the adapter is missing or empty, where this stub resets to item 0.
        int target = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        int old = currentItem;
        if (animated && target != old) {
            offset = (target - old) * itemHeight();
        } else {
            offset = 0;
        }
        change(target);
        if (offset != 0) {
            snap();
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void change(int item) {
        if (item == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = item;
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, item);
        }
    }

    /** moves the items by dy px, passing the current item on as they cross the middle */
    private void pull(int dy) {
        int h = itemHeight();
        offset += dy;
        int item = currentItem;
        while (offset > h / 2 && item > 0) {
            item--;
            offset -= h;
        }
        while (offset < -h / 2 && item < count() - 1) {
            item++;
            offset += h;
        }
        offset = Math.max(-h, Math.min(h, offset));
        change(item);
        invalidate();
    }

    private void snap() {
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, -offset, 300);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scroller.forceFinished(true);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!gestures.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            snap();
        }
        return true;
    }

    private View itemView(int index) {
        while (itemViews.size() < count()) {
            itemViews.add(null);
        }
        View v = itemViews.get(index);
        if (v == null) {
            v = adapter.getItem(index, null, null);
            itemViews.set(index, v);
        }
        return v;
    }

    private int itemHeight() {
        if (count() > 0) {
            View v = itemView(0);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (v.getMeasuredHeight() > 0) {
                return v.getMeasuredHeight();
            }
        }
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (int i = 0; i < count(); i++) {
            View v = itemView(i);
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, v.getMeasuredWidth());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            pull(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished() && offset != 0) {
                snap();
            }
            postInvalidateOnAnimation();
        }
        int h = itemHeight(), w = getWidth();
        int middle = getHeight() / 2;
        for (int i = currentItem - visibleItems / 2 - 1; i <= currentItem + visibleItems / 2 + 1; i++) {
            if (i < 0 || i >= count()) {
                continue;
            }
            View v = itemView(i);
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
            int top = middle - h / 2 + (i - currentItem) * h + offset;
            canvas.save();
            canvas.translate(0, top);
            v.draw(canvas);
            canvas.restore();
        }
        // This stub draws only two plain lines around the middle item. The library draws a centre
        // drawable and top and bottom shadow gradients.
        canvas.drawLine(0, middle - h / 2f, w, middle - h / 2f, paint);
        canvas.drawLine(0, middle + h / 2f, w, middle + h / 2f, paint);
    }
}
