/*
 * Adapter for favourite promotions that mixes two entity types in one list. DortaVelActiveEntity
 * rows show subject and gatherDate, and any other item is cast to BusinessActiveEntity and shows
 * subject and activityTime. In edit mode a tap flips the item's isSelType, adds it to or removes
 * it from the lists handed in by setEditeMode, and reports the total selected count through
 * SelectItemResult. Outside edit mode a tap opens the promotion's detail screen. setEditeMode has
 * to run before any tap in edit mode, because toggle writes into the lists it stores.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.FavorActivity;
import com.dortavel.decoration.entity.BusinessActiveEntity;
import com.dortavel.decoration.entity.DortaVelActiveEntity;
import com.dortavel.decoration.util.DensityUtil;
import com.dortavel.decoration.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的活动：站内活动(DortaVelActiveEntity)与商家活动(BusinessActiveEntity)混排；
 * 编辑状态下点击选中/取消
 */
public class FavorPromotionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds both entity types; every element that is not a DortaVelActiveEntity has to be a
	 * BusinessActiveEntity, or the casts in getView and toggle throw.
	 */
	private List<Object> list;
	/**
	 * Selection lists owned by the caller; toggle adds entries to them and removes entries from
	 * them directly, so the caller sees each change at once.
	 */
	private ArrayList<DortaVelActiveEntity> mImportDortaVelList;
	private ArrayList<BusinessActiveEntity> mImportBusinessList;
	private boolean isEditing;
	private FavorActivity.SelectItemResult mSelectItemResult;

	public FavorPromotionAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<Object> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** 进入编辑时清除所有选中标记 */
	public void setEditeMode(ArrayList<DortaVelActiveEntity> szList, ArrayList<BusinessActiveEntity> businessList,
			boolean isEditing, FavorActivity.SelectItemResult result) {
		this.mImportDortaVelList = szList;
		this.mImportBusinessList = businessList;
		this.isEditing = isEditing;
		this.mSelectItemResult = result;
		// Entering edit mode resets isSelType to 0 on every item; the two selection lists are
		// stored as given and are not cleared here.
		if (list != null && isEditing) {
			for (Object o : list) {
				if (o instanceof DortaVelActiveEntity) {
					((DortaVelActiveEntity) o).isSelType = 0;
				} else if (o instanceof BusinessActiveEntity) {
					((BusinessActiveEntity) o).isSelType = 0;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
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
			row.setOrientation(LinearLayout.VERTICAL);
			int pad = DensityUtil.dip2px(context, 10);
			row.setPadding(pad, pad, pad, pad);
			row.addView(new TextView(context));
			row.addView(new TextView(context));
		}
		final Object item = getItem(position);
		boolean selected;
		if (item instanceof DortaVelActiveEntity) {
			DortaVelActiveEntity e = (DortaVelActiveEntity) item;
			((TextView) row.getChildAt(0)).setText(e.subject);
			((TextView) row.getChildAt(1)).setText(e.gatherDate);
			selected = e.isSelType == 1;
		} else {
			BusinessActiveEntity e = (BusinessActiveEntity) item;
			((TextView) row.getChildAt(0)).setText(e.subject);
			((TextView) row.getChildAt(1)).setText(e.activityTime);
			selected = e.isSelType == 1;
		}
		// The gray highlight shows only while editing, so items still marked as selected look
		// normal once edit mode ends.
		row.setBackgroundColor(isEditing && selected ? Color.LTGRAY : Color.TRANSPARENT);
		// A new listener is set on every bind because a reused row now stands for a different
		// item, which the listener captures through the final variable above.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditing) {
					toggle(item);
				} else if (item instanceof DortaVelActiveEntity) {
					DortaVelActiveEntity e = (DortaVelActiveEntity) item;
					UIHelper.showActiveDetailsActivity(context, e.id, e.isEnrollment);
				} else {
					BusinessActiveEntity e = (BusinessActiveEntity) item;
					UIHelper.showActiveDetailsActivity(context, e.bbsId, false, e.isCollect);
				}
			}
		});
		return row;
	}

	/**
	 * Flips isSelType (1 becomes 0, any other value becomes 1), mirrors the change in the matching
	 * selection list, then reports the sum of both list sizes; for example, 2 site items and 1
	 * business item report 3.
	 */
	private void toggle(Object item) {
		if (item instanceof DortaVelActiveEntity) {
			DortaVelActiveEntity e = (DortaVelActiveEntity) item;
			e.isSelType = e.isSelType == 1 ? 0 : 1;
			if (e.isSelType == 1) {
				mImportDortaVelList.add(e);
			} else {
				mImportDortaVelList.remove(e);
			}
		} else {
			BusinessActiveEntity e = (BusinessActiveEntity) item;
			e.isSelType = e.isSelType == 1 ? 0 : 1;
			if (e.isSelType == 1) {
				mImportBusinessList.add(e);
			} else {
				mImportBusinessList.remove(e);
			}
		}
		if (mSelectItemResult != null) {
			mSelectItemResult.onSelectItemNum(mImportDortaVelList.size() + mImportBusinessList.size());
		}
		notifyDataSetChanged();
	}
}
