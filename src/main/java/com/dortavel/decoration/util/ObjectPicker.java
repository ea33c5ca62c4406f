/*
 * Shows a bottom-anchored dialog with a single wheel listing the given items and reports the index
 * the user settles on. Items are shown through the wheel library's array adapter, left-aligned
 * with density-scaled padding. The ok view passes the wheel's current index to the listener set in
 * show, while cancel and the content view just close the dialog.
 */
package com.dortavel.decoration.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;

import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ObjectPicker<T> implements View.OnClickListener {

    /**
     * Receives a zero-based position into the items given to the constructor.
     */
    public interface OnObjectPickListener {
        public void onObjectPicked(int selectedIndex);
    }

    private Dialog dialog;
    private int visibleItemCount = 5;

    private WheelView wheel;

    private OnObjectPickListener listener;

    public ObjectPicker(Activity activity, T[] items, int defaultIndex) {

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM|Gravity.LEFT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x66000000));
        dialog.setContentView(R.layout.dlg_wheel);

        wheel = (WheelView)dialog.findViewById(R.id.wheel);

        // set click listener
        dialog.findViewById(R.id.cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ok).setOnClickListener(this);
        dialog.findViewById(R.id.content).setOnClickListener(this);

        wheel.setViewAdapter(new ArrayWheelAdapter<T>(activity, items) {
            @Override
            protected void configureTextView(TextView view) {
                super.configureTextView(view);
                view.setGravity(Gravity.LEFT);
                float density = view.getResources().getDisplayMetrics().density;
                view.setPadding((int)(10 * density), (int)(8 * density),
                        (int)(10 * density), (int)(8 * density));
            }
        });
        wheel.setVisibleItems(visibleItemCount);
        wheel.setCurrentItem(defaultIndex);

        dialog.setCancelable(true);
    }

    public ObjectPicker(Activity activity, List<T> items, int defaultIndex) {
        // toArray copies the list's contents into a new array, which is passed to the array
        // constructor, so later changes to the list do not reach the wheel.
        this(activity, (T[])items.toArray(), defaultIndex);
    }

    public void show(OnObjectPickListener listener) {
        this.listener = listener;
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content:
            case R.id.cancel:
                dialog.dismiss();
                break;

            case R.id.ok:

                // The dialog closes first, and the listener then gets a single index rather than
                // an array.
                dialog.dismiss();
                if (listener != null) {
                    listener.onObjectPicked(wheel.getCurrentItem());
                }
                break;
        }
    }

}
