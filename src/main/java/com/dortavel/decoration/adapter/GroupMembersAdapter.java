/*
 * List adapter for user rows: each GroupMembersEntity shows its avatar, loaded from the userface
 * URL into a 40 dp square, followed by its userName. Rows are built in code on first use and
 * reused afterwards, with the ImageView at child 0 and the TextView at child 1.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.decoration.entity.GroupMembersEntity;
import com.dortavel.decoration.util.DensityUtil;

import java.util.List;

/**
 * 用户列表（吧成员、关注、粉丝）：头像 + 名字
 */
public class GroupMembersAdapter extends BaseAdapter {

	private Context context;
	private List<GroupMembersEntity> list;

	public GroupMembersAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list reference rather than a copy and redraws; a null list gives zero rows,
	 * and changes made to the list elsewhere show only after the next notifyDataSetChanged.
	 */
	public void setList(List<GroupMembersEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public GroupMembersEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = DensityUtil.dip2px(context, 8);
			row.setPadding(pad, pad, pad, pad);
			int size = DensityUtil.dip2px(context, 40);
			// The avatar takes a fixed 40 dp square, for example 120 px at density 3, and the name
			// is padded 8 dp away from it.
			row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setPadding(pad, 0, 0, 0);
			row.addView(name);
		}
		GroupMembersEntity entity = getItem(position);
		ImageLoader.getInstance().displayImage(entity.userface, (ImageView) row.getChildAt(0));
		((TextView) row.getChildAt(1)).setText(entity.userName);
		return row;
	}
}
