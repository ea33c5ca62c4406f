/*
 * Draws a thin colored bar beneath RecyclerView rows and reserves room for it. getItemOffsets
 * pushes each row's bottom edge down by dividerHeight, and onDraw paints a rectangle into that
 * gap, inset by dividerPadding on both sides. Color, height and inset are read once in the
 * constructor.
 */
package com.dortavel.decoration.circle.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.common.util.DensityUtils;
import com.dortavel.decoration.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint = new Paint();
    private int dividerHeight;
    private float dividerPadding = 0;

    public DividerItemDecoration(Context context) {
        dividerPaint.setColor(context.getResources().getColor(R.color.color_17));
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        // 15 dp converted to pixels and applied to both ends of each bar, so a bar is 30 dp
        // narrower than the padded width.
        dividerPadding = DensityUtils.dp2px(context, 15);
    }

    //在子项下方绘制分割线
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        // Horizontal bounds follow the RecyclerView's own padding before the dividerPadding inset
        // is applied.
        int right = parent.getWidth() - parent.getPaddingRight();

        // Starts at 1 when the adapter position of child 0 is 0, so that child gets no line. The last attached
        // child never gets one. With 5 children and the first skipped, lines go under children 1
        // to 3.
        for (int i = parent.getChildAdapterPosition(parent.getChildAt(0)) == 0 ? 1 : 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom();
            float bottom = child.getBottom() + dividerHeight;
            c.drawRect(left + dividerPadding, top, right - dividerPadding, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the gap, including the rows onDraw leaves unpainted, so those rows still
        // end in blank space of the same height.
        outRect.bottom = dividerHeight;
    }


}
