package com.dortavel.decoration.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A round picture (the user's head on the personal centre).
 */
public class RoundLoaclImageView extends RoundedImageView {

    public RoundLoaclImageView(Context context) {
        super(context);
        setOval(true);
    }

    public RoundLoaclImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }
}
