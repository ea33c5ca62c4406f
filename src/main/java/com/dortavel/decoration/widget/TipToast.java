/*
 * Builds a Toast with a custom layout that shows an icon above a message, centred vertically on
 * screen.
 */
package com.dortavel.decoration.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavel.decoration.R;

public class TipToast extends Toast {
    /**
     * Static, so each new TipToast replaces it with the application context of the latest caller.
     */
    private static Context mContext;

    public TipToast(Context context) {
        super(context);
        mContext=context.getApplicationContext();
    }

    public static Toast makeText(Context context, int drawable, CharSequence text, int duration) {
        Toast result = new TipToast(context);

        LayoutInflater inflate = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_tip_toast, null);
        TextView tv = (TextView)v.findViewById(R.id.tv_info);
        // This resolves the drawable through the context passed to this call.
        Drawable top = context.getResources().getDrawable(drawable);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size first or the icon would not appear at its natural size.
        top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        tv.setCompoundDrawables(null, top, null, null);
        tv.setText(text);
        result.setView(v);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        result.setDuration(duration);

        return result;
    }

}
