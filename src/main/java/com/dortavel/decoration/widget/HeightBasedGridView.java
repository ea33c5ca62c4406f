/*
 * A GridView measured with an effectively unlimited height limit, so it takes the height of all
 * its rows instead of showing a scrolling window.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HeightBasedGridView extends GridView {
    public HeightBasedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeightBasedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightBasedGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//重写父类的onMeasure方法
        // Integer.MAX_VALUE >> 2 fits in MeasureSpec's size bits without touching the two mode
        // bits.
        int expandSpec = MeasureSpec.makeMeasureSpec( //计算测量值,封装成一个32位的int
                Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
