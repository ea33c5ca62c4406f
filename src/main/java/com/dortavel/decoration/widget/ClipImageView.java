package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture under a {@link ClipView}: drawn through its image matrix, which its screen moves. */
public class ClipImageView extends ImageView {

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }
}
