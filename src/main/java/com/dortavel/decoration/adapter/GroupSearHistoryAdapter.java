/*
 * Shows search-history strings, one TextView per row, and passes a tap on a row's text to an
 * OnTextClickListener as that row's string. setList replaces the data and refreshes, and with no
 * list there are zero rows.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.decoration.R;

import java.util.List;

public class GroupSearHistoryAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	private ViewHolder viewHolder;

	public void setList(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public GroupSearHistoryAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		// Returns null both when no list is set and when the list is empty.
		return list != null && !list.isEmpty() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids; every position reports 0.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_group_search_history, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) view.getTag();
		viewHolder.tv_history.setText(list.get(position));
		// Reinstalled on each bind so a recycled row reports the string at its current position;
		// taps before setOnTextClickListener do nothing.
		viewHolder.tv_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTextClick(list.get(position));
				}
			}
		});
		return view;
	}

	private class ViewHolder {
		public TextView tv_history;

		public ViewHolder(View view) {
			tv_history = (TextView) view.findViewById(R.id.tv_history);
		}
	}
	private OnTextClickListener listener;
	public void setOnTextClickListener(OnTextClickListener listener){
		this.listener = listener;
	}
	public interface OnTextClickListener{
		public void onTextClick(String text);
	}
}
