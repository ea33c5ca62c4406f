/*
 * An image view whose height follows its width. With a positive ratio, the height is the measured
 * width divided by the ratio; otherwise the view measures like a normal image view. The ratio
 * comes from the first FixedRatioImageView styleable attribute or from setRatio.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dortavel.decoration.R;

public class FixedRatioImageView extends AppCompatImageView {
    private float ratio;

    public FixedRatioImageView(Context context) {
        this(context, null);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.FixedRatioImageView);
            ratio = ta.getFloat(0, 0f);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 300 with ratio 1.5 gives an exact height of 200. The width spec is passed through
        // unchanged.
        super.onMeasure(widthMeasureSpec, ratio > 0 ? MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(widthMeasureSpec) * (1 / ratio)), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            // Skips requestLayout while a layout pass is running; the new ratio then takes effect
            // at the next measure.
            if (!ViewCompat.isInLayout(this)) {
                requestLayout();
            }
        }
    }

    public float getRatio() {
        return ratio;
    }
}
