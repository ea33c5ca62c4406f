/*
 * Shows bills as rows with a name, a budget and a total spent, each amount formatted by
 * StringUtil.formatToTwo after a label from string resources. setData turns the delete icon on or
 * off for every row at once and refreshes the list. A row whose isDefault is 1 shows the selection
 * mark. The list passed to the constructor is read directly and must not be null, since getCount
 * calls its size.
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
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.util.StringUtil;

import java.util.ArrayList;

public class SelectBillAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<BillEntity> mData;
	private boolean isDelete = false;
	private Context context;
	/**
	 * Holds the row most recently bound; getView sets it before filling the row.
	 */
	private ViewHolder holder;

	public SelectBillAdapter(Context context, ArrayList<BillEntity> data) {
		mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.context = context;
	}
	
	public void setData(boolean isDelete) {
		this.isDelete = isDelete;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public BillEntity getItem(int postion) {
		return mData.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_select_bill,
					null);
			holder.tv_budget = (TextView) convertView
					.findViewById(R.id.tv_budget);
			holder.tv_expenditure = (TextView) convertView
					.findViewById(R.id.tv_expenditure);
			holder.tv_bill_name = (TextView) convertView.findViewById(R.id.tv_bill_name);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		BillEntity entity = mData.get(position);
		
		holder.tv_budget.setText(context
				.getString(R.string.tools_account_bill_budget)
				+ StringUtil.formatToTwo(entity.budget));
		holder.tv_expenditure.setText(context
				.getString(R.string.tools_account_bill_expenditure)
				+ StringUtil.formatToTwo(entity.totalAmounts));
		// Appending "" turns a null name into the text "null" instead of passing null to setText.
		holder.tv_bill_name.setText(entity.billName+"");
		if(isDelete) {
			holder.iv_del.setVisibility(View.VISIBLE);
		} else {
			holder.iv_del.setVisibility(View.GONE);
		}
		
		if(entity.isDefault == 1){
			holder.iv_selected.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the mark's space in the layout of non-default rows.
			holder.iv_selected.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_budget;
		TextView tv_expenditure;
		TextView tv_bill_name;
		ImageView iv_del;
		ImageView iv_selected;
	}
}
