package com.dortavel.decoration.widget.wheelView.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter showing one text per item. Each item is the layout {@code itemResource} (a plain
 * TextView when 0) whose TextView {@code itemTextResource} (the root when 0) gets
 * {@link #getItemText(int)}; the item at {@code currentIndex} is written at {@code maxsize} sp, the
 * others at {@code minsize} sp. {@link #getItemViews()} lists every text view made, so callers can
 * restyle them as the wheel turns.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentIndex;
    protected int maxsize;
    protected int minsize;
    private final ArrayList<View> itemViews = new ArrayList<>();
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    protected abstract CharSequence getItemText(int index);

    /** Number of items; subclasses override this or {@link #getItemsCount()}. */
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getItemsCount() {
        return getItemCount();
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The text views made so far. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getItemView(index, convertView, parent);
    }

    public View getItemView(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView;
        if (view == null) {
            view = itemResourceId == 0 ? newTextView() : inflater.inflate(itemResourceId, parent, false);
        }
        TextView text = textOf(view);
        if (text != null) {
            text.setText(getItemText(index));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? maxsize : minsize);
            if (!itemViews.contains(text)) itemViews.add(text);
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : itemResourceId == 0 ? newTextView() : inflater.inflate(itemResourceId, parent, false);
        TextView text = textOf(view);
        if (text != null) text.setText("");
        return view;
    }

    private TextView newTextView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        tv.setPadding(0, pad, 0, pad);
        tv.setLines(1);
        return tv;
    }

    private TextView textOf(View view) {
        if (itemTextResourceId == 0) return view instanceof TextView ? (TextView) view : null;
        View v = view.findViewById(itemTextResourceId);
        return v instanceof TextView ? (TextView) v : null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheels showing this adapter that the items changed. */
    public void notifyDataChangedEvent() {
        for (DataSetObserver o : new ArrayList<>(observers)) o.onChanged();
    }
}
