/*
 * Lists group type entries by name with one row layout. A mode fixed at construction decides the
 * indicator: type 0 hides each row's small image, and any other value shows it. setList swaps the
 * data and refreshes.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.NewGroupTypeEntity;

import java.util.List;

public class GroupTypeAdapter extends BaseAdapter {
	private List<NewGroupTypeEntity> list;
	private Context context;
	private ViewHolder viewHolder;
	private int type; // 0是显示主类型，1是子小类

	public void setList(List<NewGroupTypeEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public GroupTypeAdapter(Context context, int type) {
		super();
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public NewGroupTypeEntity getItem(int position) {
		return list != null && !list.isEmpty() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// The holder is built once per inflated row and kept in its tag; the field is reread from
		// the tag so a recycled row binds through its own holder.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_group_type_big, null);
			viewHolder.tv_category = (TextView) view
					.findViewById(R.id.tv_category);
			viewHolder.iv_show_small = (ImageView) view.
					findViewById(R.id.iv_show_small);
			view.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) view.getTag();
		NewGroupTypeEntity typeEntity = getItem(position);
		// Visibility is set on every bind, so recycled rows always match this adapter's mode.
		if (type == 0) {
			viewHolder.iv_show_small.setVisibility(View.GONE);
		} else {
			viewHolder.iv_show_small.setVisibility(View.VISIBLE);
		}
		// With no entity, for instance when no list is set, the row keeps its previous text.
		if (typeEntity != null) {
			viewHolder.tv_category.setText(typeEntity.name);
		}
		return view;
	}

	private static class ViewHolder {
		public TextView tv_category;
		public ImageView iv_show_small;
	}
}
