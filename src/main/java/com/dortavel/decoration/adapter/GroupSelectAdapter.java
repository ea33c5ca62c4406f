/*
 * Adapter for a popup's text choices: each string becomes a centered TextView, padded 24 dp left
 * and right and 12 dp top and bottom.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.decoration.util.DensityUtil;

import java.util.List;

/**
 * 弹出选择框的文字选项
 */
public class GroupSelectAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;

	/**
	 * The list is kept exactly as passed; a null list gives an empty popup through getCount.
	 */
	public GroupSelectAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = DensityUtil.dip2px(context, 12);
			// Horizontal padding is twice the vertical padding; for example, at density 1.5 that
			// is 36 px on the sides and 18 px on top and bottom.
			tv.setPadding(pad * 2, pad, pad * 2, pad);
			tv.setGravity(Gravity.CENTER);
		}
		tv.setText(getItem(position));
		return tv;
	}
}
