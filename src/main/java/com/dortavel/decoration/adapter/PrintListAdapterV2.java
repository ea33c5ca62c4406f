/*
 * Shows a print summary list whose items are either a single BillPrintTypeEntity, drawn as a type
 * row, or a list of them, drawn as a subject row with two name and amount slots. getView checks
 * each item's runtime type and sends it to loadTypeView or loadSubView, each with its own layout
 * and holder class. Amounts are shown with two decimals.
 */
package com.dortavel.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.entity.BillPrintTypeEntity;

import java.util.List;

public class PrintListAdapterV2 extends BaseAdapter {

    /**
     * Mixed items: each element is either a BillPrintTypeEntity or a List of BillPrintTypeEntity.
     */
    private List<Object> mData;

    public PrintListAdapterV2( Context context ) {
	
    }
    
    public void setList(List<Object> list) {
    	mData = list;
    	this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
	return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
    	// Returns null only when no list is set; the position is passed straight to the list.
    	return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	Object p = getItem(position);
	// Any item that is not a BillPrintTypeEntity is cast to a list of them.
	return p instanceof BillPrintTypeEntity ? loadTypeView((BillPrintTypeEntity) p, convertView, parent) : loadSubView((List<BillPrintTypeEntity>) p, convertView, parent);
    }

    private View loadTypeView(BillPrintTypeEntity values, View convertView, ViewGroup parent) {
	// A new row is inflated on every call and the offered convertView goes unused.
	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_print_type, null);
	TypeItemHolder h = new TypeItemHolder(view);
	view.setTag(h);

	TypeItemHolder holder = (TypeItemHolder) view.getTag();
	if (holder != null)
	    holder.bindData(values);
	return view;
    }

    private View loadSubView(List<BillPrintTypeEntity> list, View convertView, ViewGroup parent) {
	// A recycled view is reused only when its tag is a SubtypeItemHolder, because the list may
	// offer a view inflated for a type row.
	if (convertView == null || !(convertView.getTag() instanceof SubtypeItemHolder)) {
	    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_print_subject, null);
	    SubtypeItemHolder h = new SubtypeItemHolder(convertView);
	    convertView.setTag(h);
	}
	SubtypeItemHolder holder = (SubtypeItemHolder) convertView.getTag();
	if (holder != null)
	    holder.bindData(list);
	return convertView;
    }

    public class TypeItemHolder {
	TextView tv_type_name;
	TextView tv_amounts;

	public TypeItemHolder(View convertView) {
	    tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
	    tv_amounts = (TextView) convertView.findViewById(R.id.tv_amounts);
	}

	public void bindData(BillPrintTypeEntity val) {
	    tv_type_name.setText(val.billTypeName);
	    // Formats the price with two decimals using the default locale, so 12.5 shows as "12.50".
	    tv_amounts.setText(String.format("%.2f", val.price));
	}
    }

    public class SubtypeItemHolder {
	TextView tv_type_name1;
	TextView tv_amounts1;
	TextView tv_type_name2;
	TextView tv_amounts2;

	TextView tv_amounts1_txt;
	TextView tv_amounts2_txt;

	public SubtypeItemHolder(View convertView) {
	    tv_type_name1 = (TextView) convertView.findViewById(R.id.tv_type_name1);
	    tv_amounts1 = (TextView) convertView.findViewById(R.id.tv_amounts1);
	    tv_type_name2 = (TextView) convertView.findViewById(R.id.tv_type_name2);
	    tv_amounts2 = (TextView) convertView.findViewById(R.id.tv_amounts2);
	    tv_amounts1_txt = (TextView) convertView.findViewById(R.id.tv_amounts1_txt);
	    tv_amounts2_txt = (TextView) convertView.findViewById(R.id.tv_amounts2_txt);
	}

	/**
	 * Requires at least one entry; only the first two are shown and any further entries are
	 * ignored.
	 */
	public void bindData(List<BillPrintTypeEntity> list) {
		
	    BillPrintTypeEntity entity1 = list.get(0);
	    if (list.size() > 1) {
		BillPrintTypeEntity entity2 = list.get(1);

		tv_type_name1.setText(entity1.billTypeName);
		tv_amounts1.setText(String.format("%.2f", entity1.price));

		tv_type_name2.setText(entity2.billTypeName);
		tv_amounts2.setText(String.format("%.2f", entity2.price));
		tv_amounts2_txt.setVisibility(View.VISIBLE);
	    } else {
		tv_type_name1.setText(entity1.billTypeName);
		tv_amounts1.setText(String.format("%.2f", entity1.price));

		// The second slot is cleared and its label hidden but kept in layout, so a recycled row
		// shows no stale second entry and keeps its alignment.
		tv_type_name2.setText("");
		tv_amounts2.setText("");
		tv_amounts2_txt.setVisibility(View.INVISIBLE);
	    }

	}
    }

}
