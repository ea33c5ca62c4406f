/*
 * Subclasses XRecyclerView, passing each of the three standard view constructors straight to the
 * parent and adding no fields or behavior of its own.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dortavel.common.widget.xRecyclerView.XRecyclerView;

public class MRecyclerView extends XRecyclerView
{

    public MRecyclerView( Context context ) {
        super(context);
    }

    public MRecyclerView( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public MRecyclerView( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
    }

}
