/*
 * Shows a bottom-anchored dialog with year, month and day wheels and hands the chosen date to a
 * callback as a Calendar. Each wheel index maps to a value: the year index is the offset from
 * minYear, the month index equals the zero-based Calendar month, and the day index is the day
 * minus one. Whenever year or month moves, updateDays rebuilds the day wheel so it only offers
 * days that exist in that month.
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

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DatePicker implements View.OnClickListener {

    public interface OnDatePickListener {
        public void onDatePicked(Calendar pickedDate);
    }

    /**
     * Numeric adapter whose labels are the number followed by a suffix, with density-scaled
     * padding.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {

        public DateNumericAdapter(Context context, int minValue, int maxValue, String postFix) {
            super(context, minValue, maxValue, "%d" + postFix);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            float density = view.getResources().getDisplayMetrics().density;
            view.setPadding((int)(10 * density), (int)(8 * density),
                    (int)(10 * density), (int)(8 * density));
        }
    }

    /**
     * Kept so that wheel indices can be turned back into years in updateDays and onClick.
     */
    private int minYear;
    private Dialog dialog;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private OnDatePickListener listener;

    private int visibleItemCount = 5;

    public DatePicker(Activity activity, int minYear, int maxYear, Calendar defaultDate) {
        this.minYear = minYear;
        // instantiate dialog
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM|Gravity.LEFT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x66000000));
        dialog.setContentView(R.layout.dlg_date_wheel);

        yearWheel = (WheelView)dialog.findViewById(R.id.wheel_year);
        monthWheel = (WheelView)dialog.findViewById(R.id.wheel_month);
        dayWheel = (WheelView)dialog.findViewById(R.id.wheel_day);

        yearWheel.setVisibleItems(visibleItemCount);
        monthWheel.setVisibleItems(visibleItemCount);
        dayWheel.setVisibleItems(visibleItemCount);

        // set click listener
        dialog.findViewById(R.id.cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ok).setOnClickListener(this);
        dialog.findViewById(R.id.content).setOnClickListener(this);

        // One listener is shared by the year and month wheels; the day wheel gets none, because
        // moving it does not change how many days exist.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };

        yearWheel.setViewAdapter(new DateNumericAdapter(activity, minYear, maxYear, "年"));
        // The index is the year's offset from minYear, so a default year equal to minYear + 3
        // selects index 3.
        yearWheel.setCurrentItem(defaultDate.get(Calendar.YEAR) - minYear);
        yearWheel.addChangingListener(listener);

        monthWheel.setViewAdapter(new DateNumericAdapter(activity, 1, 12, "月"));
        // Calendar.MONTH is zero-based and the wheel starts at 1, so the field value is the index
        // directly: January is 0 and shows as "1月".
        monthWheel.setCurrentItem(defaultDate.get(Calendar.MONTH));
        monthWheel.addChangingListener(listener);

        // No change event has fired during setup, so the day adapter is built here explicitly. The
        // default day is applied only afterwards, once the wheel holds the month's real length.
        updateDays();
        dayWheel.setCurrentItem(defaultDate.get(Calendar.DAY_OF_MONTH) - 1);

        dialog.setCancelable(true);
    }

    /**
     * Hides only the day wheel; it keeps its position and still supplies the day in the picked
     * date. Returns this so the call can be chained before show.
     */
    public DatePicker hideDay() {
        dayWheel.setVisibility(View.GONE);
        return this;
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // start from day 1 so a short month does not roll over into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        // For example, February gives 28, or 29 in a leap year, and April gives 30.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setViewAdapter(new DateNumericAdapter(
                dayWheel.getContext(), 1, maxDays, "日"));
        // Keeps the selected day within the new month: day 31 (index 30) moved to a 30-day month
        // gives min(30, 31) = 30, which is index 29, and the move is animated.
        int curDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
        dayWheel.setCurrentItem(curDay - 1, true);
    }

    public void show(OnDatePickListener listener) {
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

                dialog.dismiss();
                if (listener != null) {
                    // The Calendar starts from the current time, so hour, minute and second keep
                    // the clock values at the moment of the tap; only year, month and day come
                    // from the wheels.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
                    c.set(Calendar.MONTH, monthWheel.getCurrentItem());
                    c.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
                    listener.onDatePicked(c);
                }
                break;
        }
    }
}
