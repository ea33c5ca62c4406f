/*
 * Lists Baidu map POI search results by name and address and keeps one row highlighted. A tap on a
 * row moves selItem there and redraws, so the highlighted name color and marker follow the tap.
 * getSelItem gives the caller the highlighted entry.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dortavel.decoration.R;

import java.util.List;

public class MapAddressAdapter extends BaseAdapter {
	private List<PoiInfo> mPoiInfoList;
	private Context context;
	private ViewHolder viewHolder;
	/**
	 * Index of the highlighted address. It starts at 0, so the first result is selected by
	 * default, and setList resets it to 0.
	 */
	private int selItem = 0;

	public MapAddressAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setList(List<PoiInfo> list) {
		this.mPoiInfoList = list;
		this.selItem = 0;
		notifyDataSetChanged();
	}

	public PoiInfo getSelItem() {
		// Null when no list is set or when selItem lies past the end of the list.
		return mPoiInfoList != null && mPoiInfoList.size() > selItem ? mPoiInfoList.get(selItem) : null;
	}

	@Override
	public int getCount() {
		return mPoiInfoList == null ? 0 : mPoiInfoList.size();
	}

	@Override
	public PoiInfo getItem(int position) {
		return mPoiInfoList != null && !mPoiInfoList.isEmpty() ? mPoiInfoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids; every position reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_map_address, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		// bindData writes through this field, so it must be set from the current row's tag right
		// before bindData runs.
		viewHolder = (ViewHolder) view.getTag();
		PoiInfo mPoiInfo = getItem(position);
		// A position with no entry is returned without rebinding.
		if (mPoiInfo != null && viewHolder != null) {
			bindData(mPoiInfo, position);
		}
		return view;
	}

	private void bindData(final PoiInfo mPoiInfo, final int position) {
		// An empty name or address clears the recycled row's previous text.
		if (!TextUtils.isEmpty(mPoiInfo.name)) {
			viewHolder.tv_map_address_name.setText(mPoiInfo.name);
		} else {
			viewHolder.tv_map_address_name.setText("");
		}
		if (!TextUtils.isEmpty(mPoiInfo.address)) {
			viewHolder.tv_map_address.setText(mPoiInfo.address);
		} else {
			viewHolder.tv_map_address.setText("");
		}
		viewHolder.rlly_map_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener keeps the position it was bound with; notifyDataSetChanged then
				// rebinds every visible row, so the old highlight clears.
				selItem = position;

				notifyDataSetChanged();
			}
		});

		// Both the name color and the marker are set in each branch, so a recycled row drops a
		// stale highlight.
		if (selItem == position) {
			viewHolder.tv_map_address_name.setTextColor(context.getResources().getColor(R.color.highlights_text_color));
			viewHolder.tv_edite_textview.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_map_address_name.setTextColor(context.getResources().getColor(R.color.general_text_color));
			viewHolder.tv_edite_textview.setVisibility(View.GONE);
		}


	}

	/**
	 * Looks up the row's four views once per inflated row.
	 */
	private static class ViewHolder {
		RelativeLayout rlly_map_address;
		TextView tv_map_address_name;
		TextView tv_map_address;
		TextView tv_edite_textview;

		public ViewHolder(View view) {
			rlly_map_address = (RelativeLayout) view.findViewById(R.id.rlly_map_address);
			tv_map_address_name = (TextView) view.findViewById(R.id.tv_map_address_name);
			tv_map_address = (TextView) view.findViewById(R.id.tv_map_address);
			tv_edite_textview = (TextView) view.findViewById(R.id.tv_edite_textview);
		}
	}
}
