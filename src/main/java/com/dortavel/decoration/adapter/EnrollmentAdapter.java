/*
 * List adapter for the user's enrollments that shows, for each EnrollmentEntity, its subject above
 * its gather date in a vertical row with 10 dp padding on all sides.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.entity.EnrollmentEntity;
import com.dortavel.decoration.util.DensityUtil;

import java.util.List;

/**
 * 我的报名：活动标题 + 活动时间
 */
public class EnrollmentAdapter extends BaseAdapter {

	private Context context;
	private List<EnrollmentEntity> list;

	public EnrollmentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list reference and redraws; a null list makes getCount return 0, so nothing
	 * is drawn.
	 */
	public void setList(List<EnrollmentEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public EnrollmentEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row is always the LinearLayout made below, with the subject TextView at child
		// index 0 and the date TextView at index 1.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = DensityUtil.dip2px(context, 10);
			row.setPadding(pad, pad, pad, pad);
			row.addView(new TextView(context));
			row.addView(new TextView(context));
		}
		EnrollmentEntity entity = getItem(position);
		((TextView) row.getChildAt(0)).setText(entity.subject);
		((TextView) row.getChildAt(1)).setText(entity.gatherDate);
		return row;
	}
}
