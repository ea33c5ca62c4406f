/*
 * A dialog that shows a string array as a list and reports the tapped row's position to
 * OnSelectListener. The content view is inflated and wired in the constructor but installed only
 * in onCreate, which runs when the dialog is first created for showing.
 */
package com.dortavel.decoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortavel.decoration.R;

public class SelectListDialog extends Dialog {
	private Context mContext;
	private View view;
	private ListView listview;
	private ArrayAdapter<String> myAdapter;
	private String[] items;
	OnSelectListener mSelectListener;

	public interface OnSelectListener {
		void selectItem(int position);
	}

	public SelectListDialog(Context context, String[] temp_s, int theme) {
		super(context, theme);
		this.mContext = context;
		this.items = temp_s;
		initView();
	}

	void initView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.view_select_dialog, null);
		listview = (ListView) view.findViewById(R.id.lv_select_more);
		myAdapter = new ArrayAdapter<String>(mContext, R.layout.listitem_select_dialog, items);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position is an index into the items array. A listener must be set before the
				// first tap, since it is called without a null check.
				mSelectListener.selectItem(position);
			}
		});
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mSelectListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
	}

	@Override
	public View findViewById(int id) {
		// Delegates unchanged to Dialog; views exist only after onCreate has set the content view.
		return super.findViewById(id);
	}
}
