/*
 * Shows a dialog with three wheels for picking a day from a 90-day list, an hour and a minute,
 * then hands the result to OnDateSelectedListener as one "year-month-day hour:minute" string.
 * Callers construct it and call setup before the dialog is first shown, because onCreate builds
 * the day list from the calendar that setup creates. bindViews wires the clicks and the per-wheel
 * listeners, which record the chosen texts into selectedDate, selectedHour and selectedMinute and
 * enlarge the centered item. setupWheels fills each list and places each wheel. On the confirm
 * button, onClick rebuilds the string from those texts and uses the setup values for any wheel
 * left untouched.
 */
package com.dortavel.decoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.widget.wheelView.WheelView;
import com.dortavel.decoration.widget.wheelView.OnWheelChangedListener;
import com.dortavel.decoration.widget.wheelView.OnWheelScrollListener;
import com.dortavel.decoration.widget.wheelView.adapters.AbstractWheelTextAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * yearWheel lists the 90 days, monthWheel the hours and dayWheel the minutes, and each is
     * paired with the adapter declared after it.
     */
    private WheelView yearWheel;
    private DateWheelAdapter yearAdapter;
    private WheelView monthWheel;
    private DateWheelAdapter hourAdapter;
    private WheelView dayWheel;
    private DateWheelAdapter minuteAdapter;
    private OnDateSelectedListener listener;

    /**
     * Backing lists for the three adapters: dateItems holds "MM月dd日" plus a space and the weekday
     * name, hourItems "00" to "23" and minuteItems "00" to "59".
     */
    private ArrayList<String> dateItems = new ArrayList<>();
    private ArrayList<String> hourItems = new ArrayList<>();
    private ArrayList<String> minuteItems = new ArrayList<>();

    /**
     * 取消按钮
     */
    private TextView cancelButton;
    /**
     * 确认按钮
     */
    private TextView sureButton;

    /**
     * 字体大小
     */
    private int selectedTextSize = 20;
    private int normalTextSize = 14;
    private View containerView;
    private View childContainerView;

    /**
     * Current date from setup, with month in Calendar's 0-based numbering; this is the fallback
     * date when the day wheel is never moved.
     */
    public int year;
    public int month;
    public int day;
    /**
     * Start of the day list; fillDateItems moves it one day forward per entry, so after onCreate
     * it points 90 days past the start.
     */
    private Calendar calendar;

    /**
     * Initial date formatted exactly like a dateItems entry, so that indexOfDate can find it.
     */
    private String initialDateText;
    private Context context;
    /**
     * Texts read from the wheels, null until the matching wheel changes; hour and minute texts
     * carry the adapter suffix.
     */
    private String selectedDate;
    private String selectedHour;
    private String selectedMinute;
    /**
     * Fallback hour and minute from setup, also used to place the hour and minute wheels.
     */
    private int initialHour;
    private int initialMinute;

    public DateSelectDialog(Context context) {
        super(context, R.style.SelectTypeDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_date);
        // bindViews must run before setupWheels, which configures the wheels that bindViews looks
        // up.
        bindViews();
        setupWheels();
    }
    private void bindViews() {
        yearWheel = (WheelView) findViewById(R.id.wv_year);
        monthWheel = (WheelView) findViewById(R.id.wv_month);
        dayWheel = (WheelView) findViewById(R.id.wv_day);
        containerView = findViewById(R.id.ly_myinfo_changebirth);
        childContainerView = findViewById(R.id.ly_myinfo_changebirth_child);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        containerView.setOnClickListener(this);
        childContainerView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // 添加“年”监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Stores the centered entry's text and restyles the visible items around it; the
                // scroll-finished listener below repeats the restyling once the wheel stops.
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                selectedDate = currentText;
                highlightSelected(currentText, yearAdapter);
            }
        };

        OnWheelScrollListener scrolledListener_year = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, yearAdapter);
            }
        };

        yearWheel.addChangingListener(wheelListener_year);
        yearWheel.addScrollingListener(scrolledListener_year);

        OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                selectedHour = currentText;
                highlightSelected(currentText, hourAdapter);
            }
        };

        OnWheelScrollListener scrolledListener_hour = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter);
            }
        };

        // The hour listeners go on monthWheel and the minute listeners on dayWheel, matching the
        // lists that setupWheels gives those wheels.
        monthWheel.addChangingListener(wheelListener_hour);
        monthWheel.addScrollingListener(scrolledListener_hour);

        OnWheelChangedListener wheelListener_minute = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);
                selectedMinute = currentText;
            }
        };
        OnWheelScrollListener scrolledListener_minute = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);
            }
        };
        dayWheel.addChangingListener(wheelListener_minute);
        dayWheel.addScrollingListener(scrolledListener_minute);
    }

    private void setupWheels() {
        fillDateItems();
        // indexOfDate returns 0 when initialDateText is not among the 90 entries, so an initial
        // date outside the list starts the wheel on the first day.
        yearAdapter = new DateWheelAdapter(context, dateItems, indexOfDate(initialDateText), selectedTextSize, normalTextSize);
        yearAdapter.setSuffix("");
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(indexOfDate(initialDateText));
        yearWheel.setCyclic(false);// 是否可循环滑动

        fillHourItems();
        // hourIndex(initialHour + 1) yields initialHour for 0 to 23: for 8 it counts key from 1 up
        // to 9 and returns 8, and for 23 the loop runs out at key 24 and returns 23.
        hourAdapter = new DateWheelAdapter(context, hourItems, hourIndex(initialHour + 1), selectedTextSize, normalTextSize);
        hourAdapter.setSuffix("时");
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(hourAdapter);
        monthWheel.setCurrentItem(hourIndex(initialHour + 1));
        monthWheel.setCyclic(true);// 是否可循环滑动

        fillMinuteItems();
        // Same mapping for minutes: minuteIndex(initialMinute + 1) gives initialMinute for 0 to
        // 59.
        minuteAdapter = new DateWheelAdapter(context, minuteItems, minuteIndex(initialMinute + 1), selectedTextSize, normalTextSize);
        minuteAdapter.setSuffix("分");
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(minuteAdapter);
        dayWheel.setCurrentItem(minuteIndex(initialMinute + 1));
        dayWheel.setCyclic(true);// 是否可循环滑动
    }

    /**
     * Needs the calendar created by setup, and appends to dateItems without clearing it, unlike
     * the hour and minute fills.
     */
    public void fillDateItems() {
        String[] items = new String[90];
        for (int i = 0; i < items.length; i++) {
            // Each entry is the month and day, a space and the weekday; the calendar then moves
            // one day forward, so entry i is i days after the start date.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            items[i] = sdf.format(new Date(calendar.getTimeInMillis()));
            dateItems.add(items[i] + " " + weekdayName(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.DATE, 1);
        }
    }

    public void fillHourItems() {
        hourItems.clear();
        // Two-digit texts, so each list index equals the hour or minute value it shows.
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                hourItems.add("0" + i);
            } else {
                hourItems.add(i + "");
            }
        }
    }

    public void fillMinuteItems() {
        minuteItems.clear();
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minuteItems.add("0" + i);
            } else {
                minuteItems.add(i + "");
            }
        }
    }

    private String weekdayName(int year, int month, int day) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array that begins with Sunday.
        int idx = c.get(Calendar.DAY_OF_WEEK);
        return weeks[idx - 1];
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            if (listener != null) {
                // Untouched wheels fall back to the setup values, written without zero padding, so
                // hour 8 becomes "8".
                if (selectedHour == null || selectedHour.equals("")) {
                    selectedHour = String.valueOf(initialHour);
                }
                if (selectedMinute == null || selectedMinute.equals("")) {
                    selectedMinute = String.valueOf(initialMinute);
                }
                // Removes the suffixes that the adapters add to hour and minute texts.
                selectedHour = selectedHour.replace("时", "");
                selectedMinute = selectedMinute.replace("分", "");
                String dateText;
                // month holds the 0-based Calendar month. A local copy is raised by one here, and
                // the field keeps its value.
                int month = this.month;
                int year = this.year;
                if (month < 12) {
                    month++;
                }
                // Fallback date from the setup fields: the month is padded below 10 and the day is
                // not, so a month field of 2 and a day of 5 give year-03-5.
                if (month < 10) {
                    dateText = year + "-" + "0" + month + "-" + day + " " + selectedHour + ":" + selectedMinute;
                } else {
                    dateText = year + "-" + month + "-" + day + " " + selectedHour + ":" + selectedMinute;
                }

                // A chosen day entry starts with "MM月dd日", so characters 0 to 1 are the month and
                // 3 to 4 the day.
                if (selectedDate != null && !selectedDate.equals("")) {
                    dateText = year + "-" + selectedDate.substring(0, 2) + "-" + selectedDate.substring(3, 5) + " " + selectedHour + ":" + selectedMinute;
                }
                // The 90-day list can run into the next year; when the chosen month and day parse
                // earlier than the start date, they belong to year + 1.
                String nowDateStr = year + "-" + month + "-" + day;
                boolean is = isBefore(nowDateStr, dateText);

                if (is) {
                    year++;
                    dateText = year + "-" + month + "-" + day + " " + selectedHour + ":" + selectedMinute;
                    if (selectedDate != null && !selectedDate.equals("")) {
                        dateText = year + "-" + selectedDate.substring(0, 2) + "-" + selectedDate.substring(3, 5) + " " + selectedHour + ":" + selectedMinute;
                    }
                }
                // Reached only when a listener is set; the dialog then closes through the dismiss
                // call at the end.
                listener.onDateSelected(dateText);
            }
        } else if (v != sureButton) {
            // Clicks on the inner container are ignored so that taps inside the panel keep it
            // open, while the outer container and the cancel button dismiss it.
            if (v == childContainerView) {
                return;
            }
            dismiss();
        }
        dismiss();
    }

    /**
     * Walks every view the adapter reports, giving the one whose text equals currentText the
     * larger size and highlight color and resetting all others; each view must be a TextView, or
     * the cast fails.
     */
    public void highlightSelected(String currentText, DateWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView curItem = (TextView) arrayList.get(i);
            String currentItemText = curItem.getText().toString();
            if (currentText.equals(currentItemText)) {
                curItem.setTextSize(selectedTextSize);
                curItem.setTextColor(ContextCompat.getColor(context, R.color.text_time_widget));
            } else {
                curItem.setTextSize(normalTextSize);
                curItem.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            }
        }
    }

    /**
     * Linear search for an exact text match; index always equals i, and 0 is returned both for the
     * first entry and for no match.
     */
    public int indexOfDate(String date) {
        int index = 0;
        for (int i = 0; i < dateItems.size(); i++) {
            String dateItem = dateItems.get(i);
            if (dateItem.equals(date)) {
                return index;
            }
            index++;

        }
        return 0;
    }

    /**
     * Returns hour - 1 for hour 1 to 23 and 23 for any other value.
     */
    public int hourIndex(int hour) {
        int index = 0;
        int key = 1;
        while (key < 24) {
            if (hour == key) {
                break;
            }
            key++;
            index++;
        }
        return index;
    }

    /**
     * Returns minute - 1 for minute 1 to 59 and 59 for any other value.
     */
    public int minuteIndex(int minute) {
        int index = 0;
        int key = 1;
        while (key < 60) {
            if (minute == key) {
                break;
            }
            key++;
            index++;
        }
        return index;
    }

    /**
     * The current date becomes the start of the day list and the fallback, while the initial date
     * only chooses the entry the day wheel starts on; months are 0-based, as Calendar.set expects.
     */
    public void setup(int initialYear, int initialMonth, int initialDay, int hour, int minute, int currentYear, int currentMonth, int currentDay) {
        // 以传入的当前日期作为日期列表的起点
        calendar = Calendar.getInstance();
        calendar.set(currentYear, currentMonth, currentDay);
        year = currentYear;
        month = currentMonth;
        day = currentDay;
        initialHour = hour;
        initialMinute = minute;

        // This local calendar shadows the field, so the list start is left untouched.
        Calendar calendar = Calendar.getInstance();
        calendar.set(initialYear, initialMonth, initialDay);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        initialDateText = sdf.format(new Date(calendar.getTimeInMillis()));
        initialDateText = initialDateText + " " + weekdayName(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns true only when anotherDate's day is strictly earlier than date's; parse reads the
     * leading yyyy-MM-dd and ignores the trailing time, and a parse failure prints the trace and
     * returns false.
     */
    private static boolean isBefore(String date, String anotherDate) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(date);
            Date date2 = sdf.parse(anotherDate);

            if (date2.getTime() < date1.getTime()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Text adapter over a string list that appends suffix to every item text; current and the two
     * text sizes are passed on to AbstractWheelTextAdapter.
     */
    private class DateWheelAdapter extends AbstractWheelTextAdapter {
        String suffix = "";
        ArrayList<String> items;

        protected DateWheelAdapter(Context context, ArrayList<String> items, int current,
                                   int currentItemTextSize, int itemTextSize) {
            super(context, R.layout.listitem_select_date, 0, current, currentItemTextSize, itemTextSize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            View view = super.getItemView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index) + suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
    }

    /**
     * Receives the assembled date-time string once per confirm click.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String date);

    }
}
