/*
 * Grid adapter for filter options that draws each EnumsValueEntity as a RadioButton and keeps one
 * selection by entity id in selId. A click stores the clicked id, redraws so that only buttons
 * with that id stay checked, and then passes the id and title to the listener.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dortavel.decoration.entity.EnumsValueEntity;

import java.util.ArrayList;

/**
 * 筛选条件网格：每项一个单选按钮，选中项为 selId
 */
public class FilterGvAdapter extends BaseAdapter {

	/**
	 * The second argument receives the chosen entity's id, not its position in the list.
	 */
	public interface OnItemClickListener {
		void onItemClick(FilterGvAdapter adapter, int poi, String name);
	}

	private Context context;
	private ArrayList<EnumsValueEntity> list;
	private int selId;
	private OnItemClickListener onItemClickListener;

	public FilterGvAdapter(Context context, int selId) {
		this.context = context;
		this.selId = selId;
	}

	public void setList(ArrayList<EnumsValueEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public EnumsValueEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioButton rb = (RadioButton) convertView;
		if (rb == null) {
			rb = new RadioButton(context);
		}
		final EnumsValueEntity entity = getItem(position);
		rb.setText(entity.title);
		// The checked state is taken from selId rather than from the button, so a reused button
		// shows the right state; several entries sharing one id would all show as checked.
		rb.setChecked(entity.id == selId);
		rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selId is updated before the redraw so that the button just clicked, and no
				// other, is rebound as checked.
				selId = entity.id;
				notifyDataSetChanged();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(FilterGvAdapter.this, entity.id, entity.title);
				}
			}
		});
		return rb;
	}
}
