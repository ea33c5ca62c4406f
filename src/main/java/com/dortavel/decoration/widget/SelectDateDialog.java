/*
 * Builds a date dialog anchored to the screen bottom entirely in code, with three number wheels
 * side by side under a two-button bar. The year and month wheels share one change listener, which
 * works out how many days the chosen month has and resizes the day wheel's adapter to match. Wheel
 * positions are indexes, turned into values by adding FIRST_YEAR or 1, so the getters and setDate
 * must keep that mapping. The constructor ends by selecting today's date.
 */
package com.dortavel.decoration.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.widget.wheelView.OnWheelChangedListener;
import com.dortavel.decoration.widget.wheelView.adapters.AbstractWheelTextAdapter;

import java.util.Calendar;

/**
 * A date picker at the bottom of the screen: wheels for year, month and day (each shown when its
 * flag is set), "取消" and "确定". "确定" gives the listener the chosen year, month (1-12) and
 * day as number texts, then closes. The days follow the month and year chosen.
 */
public class SelectDateDialog extends Dialog {

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    /**
     * Year at index 0 of the year wheel; getYear and setDate convert between index and year with
     * it.
     */
    private static final int FIRST_YEAR = 1950;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    /**
     * Kept as a field because updateDays changes its last value as the month changes.
     */
    private final NumberAdapter dayAdapter;
    private OnBirthListener listener;

    public SelectDateDialog(Activity context, boolean showYear, boolean showMonth, boolean showDay) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The year wheel runs from 1950 up to ten years past the current year, so a current year Y
        // gives Y - 1950 + 11 items.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
        yearWheel = wheel(context, new NumberAdapter(context, FIRST_YEAR, lastYear, "年"), showYear);
        monthWheel = wheel(context, new NumberAdapter(context, 1, 12, "月"), showMonth);
        dayAdapter = new NumberAdapter(context, 1, 31, "日");
        dayWheel = wheel(context, dayAdapter, showDay);
        // Only year and month changes affect the day count, so the day wheel gets no listener of
        // its own.
        OnWheelChangedListener monthChange = new OnWheelChangedListener() {
            @Override
            public void onChanged(com.dortavel.decoration.widget.wheelView.WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        yearWheel.addChangingListener(monthChange);
        monthWheel.addChangingListener(monthChange);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        TextView sure = button(context, "确定");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        // Hidden wheels are still added with weight 1; GONE children take no width, so the shown
        // wheels split the row, and a hidden wheel still reports its index to the getters.
        for (WheelView w : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheels.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Values are sent unpadded, e.g. March gives "3".
                    listener.onClick(String.valueOf(getYear()), String.valueOf(getMonth()), String.valueOf(getDay()));
                }
                dismiss();
            }
        });
        // The window may be null; bottom gravity with match-parent width spans the dialog across
        // the bottom of the screen.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so +1 gives the 1-12 month that setDate expects.
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private static WheelView wheel(Activity context, NumberAdapter adapter, boolean visible) {
        WheelView w = new WheelView(context);
        w.setVisibleItems(5);
        w.setViewAdapter(adapter);
        w.setVisibility(visible ? View.VISIBLE : View.GONE);
        return w;
    }

    private static TextView button(Activity context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 12dp converted to pixels for the button padding.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }

    /** Sets the wheels to a date (month 1-12). */
    public void setDate(int year, int month, int day) {
        // Years before FIRST_YEAR clamp to index 0, and months clamp to indexes 0..11.
        yearWheel.setCurrentItem(Math.max(0, year - FIRST_YEAR));
        monthWheel.setCurrentItem(Math.max(0, Math.min(11, month - 1)));
        // updateDays must run before the day is set, so the day wheel already has the right item
        // count; in a February with 29 days, day 30 becomes index min(28, 29) = 28, which is day
        // 29.
        updateDays();
        dayWheel.setCurrentItem(Math.max(0, Math.min(dayAdapter.last - 1, day - 1)));
    }

    public int getYear() {
        return FIRST_YEAR + yearWheel.getCurrentItem();
    }

    public int getMonth() {
        return monthWheel.getCurrentItem() + 1;
    }

    public int getDay() {
        // Relies on the day adapter starting at 1, so index 0 is day 1.
        return dayWheel.getCurrentItem() + 1;
    }

    private void updateDays() {
        // clear drops the current time fields, and day 1 keeps the month from rolling over (as the
        // 31st would in a 30-day month); getActualMaximum then gives 28 to 31.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(getYear(), getMonth() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Acts only when the count changes; if the selected index now lies past the end it moves
        // to the last day, e.g. day 31 selected, then a 30-day month: index 30 >= 30, so it
        // becomes 29 (day 30).
        if (days != dayAdapter.last) {
            dayAdapter.last = days;
            dayAdapter.notifyDataChangedEvent();
            if (dayWheel.getCurrentItem() >= days) dayWheel.setCurrentItem(days - 1);
        }
    }

    /**
     * Lists first..last inclusive with a suffix, e.g. first 1950 at index 3 gives "1953年"; last
     * can change only so that updateDays can resize the day wheel.
     */
    private static class NumberAdapter extends AbstractWheelTextAdapter {
        final int first;
        int last;
        final String suffix;

        NumberAdapter(Activity context, int first, int last, String suffix) {
            super(context, 0, 0, -1, 18, 16);
            this.first = first;
            this.last = last;
            this.suffix = suffix;
        }

        @Override
        public int getItemsCount() {
            return last - first + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return (first + index) + suffix;
        }
    }
}
