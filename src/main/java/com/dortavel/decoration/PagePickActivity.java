/*
 * Shows a page picker anchored at the bottom of the screen and returns the page the user picked.
 * The wheel lists one label per page and starts at the zero-based index passed as "currentPage".
 * The chosen index is kept in position, which is updated by the wheel listeners and by the
 * jump-to-first and jump-to-last buttons. OK returns position + 1 as the "page" extra. The label
 * that matches the current index is drawn at maxsize and all other labels at minsize, matched by
 * their text.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.dortavel.decoration.adapter.WheelAbstractTextAdapter;
import com.dortavel.decoration.adapter.WheelViewAdapter;
import com.dortavel.decoration.entity.PageEntity;
import com.dortavel.decoration.widget.WheelChangedListener;
import com.dortavel.decoration.widget.WheelScrollListener;
import com.dortavel.decoration.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PagePickActivity extends Activity implements View.OnClickListener {
	/**
	 * Index i holds the label for page i + 1. The adapter is given this same list, and the
	 * label-matching code compares against it.
	 */
	private ArrayList<String> list;
	private int maxPage;
	private WheelView wv_page;
	private WheelViewAdapter pageAdapter;
	private List<View> visibaleView;
	/**
	 * This is a zero-based wheel index, not a page number. With "currentPage" = 3 the wheel starts
	 * on the fourth label.
	 */
	private int currentPage;
	private List<PageEntity> pageEntities = new ArrayList<PageEntity>();
	int position = 0;
	/**
	 * setTextSize(float) takes these values as sp. The selected label uses maxsize and every other
	 * visible label uses minsize.
	 */
	private int maxsize = 24;
	private int minsize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_picker);
		// The window is full width and only as tall as its content. Together with bottom gravity,
		// this makes the activity appear as a sheet at the bottom of the screen.
		getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM); 
		// Both extras default to 0. With maxPage 0 the list stays empty and the wheel has no
		// items.
		maxPage = getIntent().getIntExtra("maxPage", 0);
		currentPage = getIntent().getIntExtra("currentPage", 0);
		list = new ArrayList<String>();
		for (int i = 1; i <=maxPage; i++) {
			list.add("第" + i + "页");
		}
		position = currentPage;
		Log.i("currentPage", "" + currentPage);
		initUI();

	}

	private void initUI() {
		TextView tv_go_head = (TextView) findViewById(R.id.tv_go_head);
		TextView tv_go_last = (TextView) findViewById(R.id.tv_go_last);
		TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
		wv_page = (WheelView) findViewById(R.id.wv_page);
		wv_page.setVisibleItems(5);
		pageAdapter = new PageTextAdapter(this, list, position,maxsize,minsize);
		wv_page.setViewAdapter(pageAdapter);
		wv_page.setCurrentItem(position);
		wv_page.addChangingListener(new WheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The new index is read back from the wheel, so position always tracks what the
				// wheel shows.
				position = wheel.getCurrentItem();          
				setTextviewSize((String) list.get(position), (PageTextAdapter)pageAdapter);
			}
		});

		wv_page.addScrollingListener(new WheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				position = wheel.getCurrentItem(); 
				// On an empty list, get(position) would throw, so resizing is skipped.
				if (list != null && !list.isEmpty()) {
					setTextviewSize((String) list.get(position), (PageTextAdapter)pageAdapter);
				}
			}
		});

		tv_go_head.setOnClickListener(this);
		tv_go_last.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		// The entities mirror the labels with one-based pageNum. Only the entity at index
		// currentPage is marked selected.
		for (int i = 0; i < maxPage; i++) {
			PageEntity pageEntity = new PageEntity();
			if (i == currentPage) {
				pageEntity.isSelected = true;
			} else {
				pageEntity.isSelected = false;
			}
			pageEntity.pageNum = (i + 1);
			pageEntities.add(pageEntity);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
			break;
		case R.id.tv_go_head:
			// setCurrentItem moves the wheel. upDateSelectState then resizes the labels that are
			// visible at the new index.
			position=0;
			wv_page.setCurrentItem(position);
			upDateSelectState(0);
			break;
		case R.id.tv_go_last:
			// maxPage - 1 equals list.size() - 1 because the list holds exactly maxPage labels.
			position=maxPage-1;
			wv_page.setCurrentItem(list.size()-1);
			upDateSelectState(list.size()-1);
			break;
		case R.id.tv_ok:
			Intent data = new Intent();
			// The extra is converted back to a one-based page number. Wheel index 3 is returned as
			// page 4.
			data.putExtra("page", position+1);
			setResult(Activity.RESULT_OK, data);
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
			break;

		default:
			break;
		}
	}

	/**
	 * The parameter shadows the position field. updateView runs first so that getVisibaleView
	 * returns the item views for the new index. Each view's tempValue text is compared with the
	 * label at that index.
	 */
	private void upDateSelectState(int position) {
		wv_page.updateView();
		visibaleView = wv_page.getVisibaleView();
		for (View view : visibaleView) {
			TextView textView = (TextView) view.findViewById(R.id.tempValue);
			if (list.get(position).equals(textView.getText())) {
				textView.setTextSize(maxsize);
			} else {
				textView.setTextSize(minsize);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back closes with the same slide-out animation as cancel and consumes the key. No result
		// is set.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
			flag = true;
		} else {
			flag =super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Items are inflated from listitem_select_type. The text goes into its tempValue view, and
	 * both sizes are passed on to the base adapter.
	 */
	private class PageTextAdapter extends WheelAbstractTextAdapter {
		ArrayList<String> list;

		protected PageTextAdapter(Context context, ArrayList<String> list,
				int currentItem,int maxsize,int minsize) {
			super(context, R.layout.listitem_select_type, 0,
					currentItem,maxsize,minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}
	
	/**
	 * 改变文本的字体，滚动到具体一个字体变大，变大；
	 * 
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setTextviewSize(String curriteItemText, PageTextAdapter adapter) {
		// Every view from getTestViews is cast to TextView and compared by text. Matching is
		// unambiguous because each label contains its own page number.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
			} else {
				textvew.setTextSize(minsize);
			}
		}

	}

}
