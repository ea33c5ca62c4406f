/*
 * Draws a pie from itemsSizes, taking colours and ids by the same index from pieList and
 * itemsColors, and adds the turn angle rotation to every slice start. setShowItem works out how
 * far to turn so the chosen slice's middle faces rotateWhere. It turns at once or through a
 * ValueAnimator that updates rotation each frame, then reports the item. onDraw pushes each slice
 * out along its middle angle, the shown slice furthest. itemAt reverses the drawing maths to find
 * the slice under a tap, and onTouchEvent passes that slice to setShowItem on release.
 */
package com.dortavel.decoration.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortavel.decoration.entity.AccountPieListEntity;

import java.util.HashMap;
import java.util.List;

/**
 * A pie chart of item sizes. The shown item is pulled out of the pie and turned to face one side
 * ({@link #setRotateWhere}: 0 right, 1 bottom, 2 left, 3 top); tapping a slice shows it (the
 * click listener runs after that). A slice takes the colour {@code itemsColors} gives for its
 * item's id, else one of a fixed set.
 */
public class PieChartView extends View {

    private static final int[] DEFAULT_COLORS = {0xFFEC267C, 0xFFFF8F2D, 0xFF508CA8, 0xFFFCD091, 0xFFB85596, 0xFFA5CDD9};

    /**
     * Sizes drive all the geometry; pieList and itemsColors are only read at the same index.
     */
    private float[] itemsSizes = new float[0];
    private List<AccountPieListEntity> pieList;
    private HashMap<String, String> itemsColors;
    private int total;
    private int radius = 200;
    private int strokeWidth;
    private int strokeColor = Color.BLACK;
    private int rotateWhere;
    private int separateDistence;
    private float rotateSpeed = 20f;
    private boolean animEnabled;
    private int showItem;
    private float rotation; // degrees the first slice starts at
    private ValueAnimator animator;
    private OnPieChartItemSelectedLinstener itemSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemsSizes(float[] sizes) {
        // Null becomes an empty array, so every loop and length check can use it without a null
        // test.
        itemsSizes = sizes == null ? new float[0] : sizes;
        invalidate();
    }

    public float[] getItemsSizes() {
        return itemsSizes;
    }

    public void setPieList(List<AccountPieListEntity> list) {
        pieList = list;
    }

    public void setItemsColors(HashMap<String, String> colors) {
        itemsColors = colors;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setRaduis(int radius) {
        this.radius = radius;
        // The radius is part of the measured size, so a new layout is requested, not only a
        // redraw.
        requestLayout();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setStrokeColor(String color) {
        strokeColor = Color.parseColor(color);
    }

    public void setRotateWhere(int where) {
        rotateWhere = where;
    }

    public void setSeparateDistence(int distance) {
        separateDistence = distance;
    }

    /** Degrees turned per frame of the turning animation. */
    public void setRotateSpeed(float speed) {
        rotateSpeed = speed;
    }

    public void setAnimEnabled(boolean enabled) {
        animEnabled = enabled;
    }

    public void setOnPieChartItemSelectedLinstener(OnPieChartItemSelectedLinstener listener) {
        itemSelectedListener = listener;
    }

    public int getShowItem() {
        return showItem;
    }

    /** Back to the start: no turn, item 0 shown, no animation running. */
    public void clearRefreshView() {
        if (animator != null) animator.cancel();
        rotation = 0;
        showItem = 0;
        invalidate();
    }

    private float sum() {
        float s = 0;
        // Negative sizes count as 0 here and in sweep, so they get an empty slice.
        for (float v : itemsSizes) s += Math.max(0, v);
        return s;
    }

    private float sweep(int i, float sum) {
        // When no size is positive, every slice gets an equal share; with sizes {1, 3} the sweeps
        // are 90 and 270 degrees.
        return sum <= 0 ? 360f / itemsSizes.length : 360f * Math.max(0, itemsSizes[i]) / sum;
    }

    /** Start angle of slice i before turning. */
    private float startOf(int i, float sum) {
        float a = 0;
        for (int k = 0; k < i; k++) a += sweep(k, sum);
        return a;
    }

    /**
     * Shows the item: turns the pie so its middle faces the chosen side, with an animation when
     * asked and enabled; stopAnim ends a running one first. The item listener hears the choice.
     */
    public void setShowItem(int item, boolean anim, boolean stopAnim) {
        if (itemsSizes.length == 0) return;
        // The index is clamped into range, so any int is accepted.
        showItem = Math.max(0, Math.min(itemsSizes.length - 1, item));
        float sum = sum();
        float middle = startOf(showItem, sum) + sweep(showItem, sum) / 2;
        // Angles are Canvas degrees, clockwise from the right with y pointing down, so rotateWhere
        // times 90 gives right, bottom, left or top.
        float target = rotateWhere * 90f - middle;
        // Brings the turn into -180..180 so the pie takes the shorter way. From rotation 0 to a
        // target of -200: ((-200 % 360) + 540) % 360 - 180 = 160, so the pie turns +160 instead of
        // -200.
        float delta = ((target - rotation) % 360 + 540) % 360 - 180;
        float end = rotation + delta;
        if (stopAnim && animator != null) animator.cancel();
        if (anim && animEnabled && delta != 0) {
            // One frame per rotateSpeed degrees, at least one, timed at 16 ms a frame; speeds
            // under 1 count as 1. A 160-degree turn at speed 20 takes 8 frames, which is 128 ms.
            long frames = (long) Math.max(1, Math.ceil(Math.abs(delta) / Math.max(1f, rotateSpeed)));
            animator = ValueAnimator.ofFloat(rotation, rotation + delta);
            animator.setDuration(frames * 16);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    rotation = (Float) a.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            // Without animation the turn is applied at once. In both cases the listener receives
            // end, the final rotation.
            rotation += delta;
            invalidate();
        }
        if (itemSelectedListener != null) {
            // Falls back to the index as the id and an empty type when pieList has no entry at
            // that index; the share is 0 when the sum is not positive.
            AccountPieListEntity e = pieList != null && showItem < pieList.size() ? pieList.get(showItem) : null;
            itemSelectedListener.onPieChartItemSelected(this, e == null ? showItem : e.id, e == null ? "" : e.type,
                    itemsSizes[showItem], sum <= 0 ? 0 : itemsSizes[showItem] / sum, stopAnim, end);
        }
    }

    private int colorOf(int i) {
        if (itemsColors != null && pieList != null && i < pieList.size()) {
            // Colours are looked up by the item's id as a string; a value that Color.parseColor
            // can't read throws.
            String c = itemsColors.get(String.valueOf(pieList.get(i).id));
            if (c != null) return Color.parseColor(c);
        }
        return DEFAULT_COLORS[i % DEFAULT_COLORS.length];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room on each side for the radius, the largest push-out and the stroke. A radius
        // of 200 with no gap or stroke measures 2 × 220 = 440.
        int size = 2 * (radius + separateDistence + strokeWidth + radius / 10);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsSizes.length == 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float sum = sum();
        float start = rotation;
        for (int i = 0; i < itemsSizes.length; i++) {
            float sweep = sweep(i, sum);
            // The shown slice moves out by the gap plus a tenth of the radius; every other slice
            // moves out by half the gap, which opens the gap between slices.
            float out = i == showItem ? separateDistence + radius / 10f : separateDistence / 2f;
            double mid = Math.toRadians(start + sweep / 2);
            // Each slice's oval is shifted along its own middle angle, so the slices separate
            // outward rather than overlapping.
            float dx = (float) (Math.cos(mid) * out), dy = (float) (Math.sin(mid) * out);
            RectF oval = new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorOf(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            if (strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawArc(oval, start, sweep, true, paint);
            }
            start += sweep;
        }
    }

    /** The slice under a point, or -1 outside the pie. */
    int itemAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        // The hit radius matches the furthest push-out, so a tap on the pulled-out slice still
        // counts.
        if (itemsSizes.length == 0 || Math.sqrt(dx * dx + dy * dy) > radius + separateDistence + radius / 10f) return -1;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Removes the turn and maps the angle into 0..360 so it can be compared with the unturned
        // slice boundaries.
        float a = ((angle - rotation) % 360 + 360) % 360;
        float sum = sum(), acc = 0;
        for (int i = 0; i < itemsSizes.length; i++) {
            acc += sweep(i, sum);
            if (a < acc) return i;
        }
        // Catches an angle left past the last boundary by float rounding.
        return itemsSizes.length - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the down is what makes the matching up arrive here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int item = itemAt(event.getX(), event.getY());
            if (item >= 0) {
                // Animates the turn and stops any turn already running; click listeners run after
                // the item is set.
                setShowItem(item, true, true);
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
