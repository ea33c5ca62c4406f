/*
 * Shows a bottom-anchored dialog with two or three linked wheels and reports the chosen indices
 * through a callback. Subclasses supply the left wheel's items through leftItems and refill the
 * dependent wheels in updateMid and updateRight. The constructor calls those two once, and
 * onChanged calls them again whenever a wheel to their left moves. The dialog is built in the
 * constructor and opened by show; only the ok view delivers a result.
 */
package com.dortavel.decoration.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dortavel.decoration.R;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class AdvancedObjectPicker implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Receives one index per visible wheel, left to right: two entries when the right wheel is
     * hidden, three otherwise.
     */
    public interface OnAdvancedObjectPickListener {
        public void onObjectPicked(int[] selectedIndex);
    }

    /**
     * Text adapter over a list of arbitrary objects; items that are already a CharSequence are
     * shown as they are, and others through toString.
     */
    public class AdvancedArrayWheelAdapter extends AbstractWheelTextAdapter {
        List<Object> items;

        public AdvancedArrayWheelAdapter(Context context, List<Object> items) {
            super(context);
            this.items = items;
        }

        @Override
        public CharSequence getItemText(int index) {
            CharSequence ret = null;
            // An index outside the list yields null text instead of an exception.
            if (index >= 0 && index < items.size()) {
                Object item = items.get(index);
                if (item instanceof CharSequence) {
                    ret = (CharSequence)item;
                } else {
                    ret = item.toString();
                }
            }
            return ret;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setGravity(Gravity.RIGHT);
            float density = view.getResources().getDisplayMetrics().density;
            // Padding is given in dp and scaled by screen density, so 10 and 8 become 20 and 16
            // pixels at density 2; the int cast drops any fraction.
            view.setPadding((int)(10 * density), (int)(8 * density),
                    (int)(10 * density), (int)(8 * density));
        }
    }

    private Dialog dialog;
    protected Activity ownerActivity;
    private int visibleItemCount = 5;

    protected WheelView leftWheel;
    protected WheelView midWheel;
    protected WheelView rightWheel;

    private OnAdvancedObjectPickListener listener;

    public AdvancedObjectPicker(Activity activity, int[] defaultIndex) {

        ownerActivity = activity;

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM|Gravity.LEFT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x66000000));
        dialog.setContentView(R.layout.dlg_district_wheel);

        leftWheel = (WheelView) dialog.findViewById(R.id.wheel_left);

        // set click listener
        dialog.findViewById(R.id.cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ok).setOnClickListener(this);
        dialog.findViewById(R.id.content).setOnClickListener(this);

        // leftItems runs here, during construction, so a subclass override runs before that
        // subclass's own field initializers and constructor body.
        leftWheel.setViewAdapter(new AdvancedArrayWheelAdapter(activity, leftItems()) {
            @Override
            protected void configureTextView(TextView view) {
                super.configureTextView(view);
                view.setGravity(Gravity.LEFT);
            }
        });
        leftWheel.setVisibleItems(visibleItemCount);
        // Only defaultIndex[0] sets a position here; the array's length only decides whether the
        // right wheel is shown.
        leftWheel.setCurrentItem(defaultIndex[0]);
        // The listener is attached after the initial position is set, so that setCurrentItem does
        // not fire onChanged before midWheel is assigned.
        leftWheel.addChangingListener(this);

        midWheel = (WheelView) dialog.findViewById(R.id.wheel_middle);
        midWheel.setVisibleItems(visibleItemCount);
        midWheel.addChangingListener(this);
        // midWheel must already be assigned, because overrides fill it from the left wheel's
        // current item.
        updateMid();

        rightWheel = (WheelView) dialog.findViewById(R.id.wheel_right);
        // With two or fewer default indices the right wheel is hidden and never filled, and
        // onClick then reports only two indices.
        if (defaultIndex.length > 2) {
            rightWheel.setVisibleItems(visibleItemCount);
            updateRight();
        }
        else {
            rightWheel.setVisibility(View.GONE);
        }

        dialog.setCancelable(true);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The left wheel refreshes both wheels to its right, and the middle wheel refreshes only
        // the right one, so each wheel's contents follow the selections to its left.
        if (wheel == leftWheel) {
            updateMid();
            updateRight();
        }
        else if(wheel == midWheel) {
            updateRight();
        }
    }

    protected void updateLeft() {
    }

    protected void updateRight() {

    }

    protected void updateMid() {

    }

    protected List<Object> leftItems() {
        return null;
    }

    public void show(OnAdvancedObjectPickListener listener) {
        this.listener = listener;
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the content view or cancel closes the dialog without calling the listener.
            case R.id.content:
            case R.id.cancel:
                dialog.dismiss();
                break;

            case R.id.ok:

                dialog.dismiss();
                if (listener != null) {
                    // The result length follows the right wheel's visibility, which a subclass may
                    // change after construction.
                    if (rightWheel.getVisibility() == View.GONE) {
                        int[] r = new int[] {leftWheel.getCurrentItem(), midWheel.getCurrentItem()};
                        listener.onObjectPicked(r);
                    }
                    else {
                        int[] r = new int[] {leftWheel.getCurrentItem(), midWheel.getCurrentItem(),
                                rightWheel.getCurrentItem()};
                        listener.onObjectPicked(r);
                    }

                }
                break;
        }
    }

}
