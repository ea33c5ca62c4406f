/*
 * Fills an adapter view with day cells, each DayEntity shown as a TextView with its num and with a
 * text colour and background chosen by its state. getView inflates a cell only when no recycled
 * convertView is given and keeps the TextView in a DayViewHolder tag, so later calls skip
 * findViewById.
 */
package com.dortavel.decoration.user.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.user.entity.DayEntity;

import java.util.ArrayList;

public class DayAdapter extends BaseAdapter {
    private Context context;

    /**
     * The constructor replaces this empty list with the caller's list, held by reference and not
     * copied, so getCount and getView see later changes the caller makes to it.
     */
    private ArrayList<DayEntity> days = new ArrayList<>();



    /**
     * Kept as the tag of each cell view so a recycled cell gives back its TextView without another
     * lookup.
     */
    class DayViewHolder {
        TextView dayText;
    }

    public DayAdapter(Context context, ArrayList<DayEntity> dayEntities) {
        super();
        this.context = context;
        this.days = dayEntities;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DayViewHolder();
            // Inflated with no parent, so the cell is not attached here and the adapter view
            // attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.sign_calendar_item, null);
            viewHolder.dayText = (TextView) convertView.findViewById(R.id.tv_num_text);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell still carries the colour and background of the day it last showed,
            // which the state switch below overwrites.
            viewHolder = (DayViewHolder) convertView.getTag();
        }

        final DayEntity dayEntity = days.get(position);
        // Concatenating with an empty string makes the argument a String, so the text overload of
        // setText is the one called.
        viewHolder.dayText.setText("" + dayEntity.num);

        // Only states 0 to 3 are handled; a cell with any other state keeps whatever colour and
        // background its recycled view had.
        switch (dayEntity.state) {
            case 0:

                viewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_8));
                // The background is cleared because a recycled cell may still hold the today or
                // already-signed drawable from an earlier state 2 or 3.
                viewHolder.dayText.setBackgroundDrawable(null);
                break;
            case 1:

                viewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_5));
                viewHolder.dayText.setBackgroundDrawable(null);
                break;
            case 2://this day can sign today
                viewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_11));
                viewHolder.dayText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_sign_today));
                break;
            case 3:
                viewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_19));
                viewHolder.dayText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_sign_already));
                break;
        }
        return convertView;
    }
}
