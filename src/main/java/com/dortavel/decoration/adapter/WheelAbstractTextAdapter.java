/*
 * Base for wheel adapters that turn indexed text into item views. getItem inflates the item layout
 * when no view is given, finds its TextView, fills it with getItemText and sizes it with maxsize
 * for currentItem or minsize otherwise. getEmptyItem returns the same layout with blank text for
 * padding slots. Every TextView it fills is kept in testViews so callers can restyle them later,
 * and notifyDataChangedEvent tells each registered observer that the data changed.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮文字适配器：每项由 itemResource 布局生成，文字放在 itemTextResource（0 表示布局本身就是 TextView）；
 * 当前项用 maxsize 字号，其余 minsize。生成过的文字视图记在 getTestViews() 中。
 */
public abstract class WheelAbstractTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	/**
	 * Index drawn at maxsize; every other index gets minsize, and both values go to
	 * setTextSize(float), which reads them as scaled pixels.
	 */
	protected int currentItem;
	protected int maxsize;
	protected int minsize;
	/**
	 * Grows by each distinct TextView that getItem binds; nothing in this class removes entries
	 * from it.
	 */
	private ArrayList<View> testViews = new ArrayList<View>();
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected WheelAbstractTextAdapter(Context context, int itemResource, int itemTextResource,
			int currentItem, int maxsize, int minsize) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.currentItem = currentItem;
		this.maxsize = maxsize;
		this.minsize = minsize;
	}

	/** 每项的文字 */
	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public ArrayList<View> getTestViews() {
		return testViews;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indices outside 0 to getItemsCount() minus 1 give null instead of a view; for example,
		// index 5 with 5 items returns null.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		// With itemTextResourceId 0 the whole item layout has to be a TextView itself, or this
		// cast throws.
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		if (textView != null) {
			textView.setText(getItemText(index));
			textView.setTextSize(index == currentItem ? maxsize : minsize);
			// The contains check stops a recycled TextView from being listed twice when it is
			// bound again.
			if (!testViews.contains(textView)) {
				testViews.add(textView);
			}
		}
		return convertView;
	}

	/** 空项：同样的布局，不带文字 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		if (textView != null) {
			textView.setText("");
		}
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/** 数据变了，通知滚轮 */
	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}
}
