/*
 * A GridView subclass that only passes its two constructors through to GridView and adds no
 * behavior.
 */
package com.dortavel.decoration.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WineasyGridView extends GridView {

    public WineasyGridView(Context context) {
        super(context);
    }

    public WineasyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
