/*
 * Pages vertically by reusing ViewPager's horizontal paging. Touch coordinates are mapped from one
 * axis to the other before ViewPager sees them, and the page transformer places pages above and
 * below instead of to the sides.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 使用方法同ViewPager
 */
public class VerticalViewPager extends ViewPager
{
    private boolean scrollable = false;

    public VerticalViewPager(Context context)
    {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setPageTransformer(false, new VerticalVPDefaultTransformer());
    }

    private MotionEvent swapAxes(MotionEvent event)
    {
        float width = getWidth();
        float height = getHeight();
        // Each axis is rescaled to the other's length. In a 1080 by 1920 view, the point (0, 1920)
        // becomes (1080, 0), so a downward drag reads as a rightward one.
        float swappedX = event.getY() / height * width;
        float swappedY = event.getX() / width * height;
        event.setLocation(swappedX, swappedY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(! scrollable) return false;
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
        swapAxes(ev); // 返回时恢复ev的状态
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Touch paging is off until setScrollble(true).
        if(! scrollable) return false;
        return  super.onTouchEvent(swapAxes(evt));
    }

    public void setScrollble(boolean scroll){
        this.scrollable = scroll;
    }

    public class VerticalVPDefaultTransformer implements PageTransformer
    {
        @Override
        public void transformPage(View view, float pos) {
            float alpha = 0;
            if (0 <= pos && pos <= 1) {
                alpha = 1 - pos;
            } else if (-1 < pos && pos < 0) {
                alpha = pos + 1;
            }

            view.setAlpha(alpha);

            // translationX cancels ViewPager's sideways offset, and translationY places the page
            // above or below instead. Alpha fades with distance: pos 0.25 gives alpha 0.75 and a
            // quarter-height shift, and pages one or more positions away are fully transparent.
            view.setTranslationX(view.getWidth() * -pos);
            view.setTranslationY(view.getHeight() * pos);
        }
    }

}
