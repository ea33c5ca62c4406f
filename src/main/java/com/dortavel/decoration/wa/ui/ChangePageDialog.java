/*
 * Shows a bottom-anchored wheel of page labels numbered 1 to pageCount and returns the chosen
 * label to the caller as the "result" extra with RESULT_OK. onCreate first reads the "pageIndex"
 * and "pageCount" extras and builds the label list. It then creates the adapter and wheel, whose
 * change and scroll-finish listeners keep selectedPage and the highlighted item's style in step.
 * The two shortcut views return the first or last label directly. The cancel view and the outer
 * layout close the dialog without setting a result, and finish always plays the page-change
 * transition.
 */
package com.dortavel.decoration.wa.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.widget.wheelView.OnWheelChangedListener;
import com.dortavel.decoration.widget.wheelView.OnWheelScrollListener;
import com.dortavel.decoration.widget.wheelView.WheelView;
import com.dortavel.decoration.widget.wheelView.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class ChangePageDialog extends BaseCommonActivity implements View.OnClickListener
{

	private WheelView wheelView;

	private View childLayout;

	private View sureButton;

	private View cancelView;

	private View pageStartView;

	private View pageEndView;

	private Context context;

	private PageAdapter adapter;

	private ArrayList<String> pageList = new ArrayList<String>();

	private String[] pageNames;

	/**
	 * Default selection; initPageData replaces it from the extras, and indexOfPage resets it when
	 * the label is not in pageList.
	 */
	private String selectedPage = "第1页";

	private int selectedTextSize = 13;

	private int normalTextSize = 12;

	private int pageIndex = 1;

	/**
	 * Number of labels generated; with no extras it stays 1, so the wheel holds a single label.
	 */
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myinfo_changeaddress);

		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.BOTTOM);
		
		context = this;
		
		wheelView = (WheelView) findViewById(R.id.wv_address_province);

		childLayout = (View) findViewById(R.id.ly_myinfo_changeaddress_child);
		sureButton = (View) findViewById(R.id.btn_myinfo_sure);
		cancelView = (View) findViewById(R.id.tv_cancel);
		
		pageStartView = (View) findViewById(R.id.tv_pages_start);
		pageEndView = (View) findViewById(R.id.tv_pages_end);
		pageStartView.setOnClickListener(this);
		pageEndView.setOnClickListener(this);
		
		childLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		// initPageData must run before initPageList, which copies pageNames into pageList. Both must
		// run before the adapter is built, because indexOfPage searches pageList. initPageData
		// also disables the shortcut views, so they must already be found.
		initPageData();
		initPageList();

		pageEndView.setFocusable(true);
		pageEndView.setFocusableInTouchMode(true);
		pageEndView.requestFocus();

		// indexOfPage runs before the adapter and wheel are set up, so an out-of-range label lands
		// on index 0 for both. For example, pageIndex 5 with pageCount 3 gives "第5页", which is not
		// found, so selectedPage becomes the first label and 0 is returned.
		adapter = new PageAdapter(context, pageList, indexOfPage(selectedPage), selectedTextSize, normalTextSize);
		wheelView.setVisibleItems(5);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(indexOfPage(selectedPage));

		// 添加change事件
		wheelView.addChangingListener(new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// Every change updates selectedPage, so the sure button returns the label under
				// the wheel rather than the initial one.
				String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
				selectedPage = currentText;
				updateItemStyles(currentText, adapter);
			}
		});

		// 添加滚动事件
		wheelView.addScrollingListener(new OnWheelScrollListener()
		{
			@Override
			public void onScrollingFinished(WheelView wheel)
			{
				String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
				// Restyles after a fling settles but leaves selectedPage to the change listener.
				updateItemStyles(currentText, adapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel)
			{
			}
		});
	}

	/**
	 * Walks the item views the adapter has created so far and matches them by text. The matching
	 * one gets size 13 and color_4, and every other one gets size 12 and color_8. This relies on
	 * each label being unique, which the "第N页" numbering gives.
	 */
	public void updateItemStyles(String select, PageAdapter adapter)
	{
		ArrayList<View> itemViews = adapter.getItemViews();
		int count = itemViews.size();
		for (int i = 0; i < count; i++)
		{
			TextView itemTextView = (TextView) itemViews.get(i);
			if (select.equals(itemTextView.getText().toString()))
			{
				itemTextView.setTextSize(13);
				itemTextView.setTextColor(getResources().getColor(R.color.color_4));
			}
			else
			{
				itemTextView.setTextSize(12);
				itemTextView.setTextColor(getResources().getColor(R.color.color_8));
			}
		}
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.anim_activit_change_page_enter, R.anim.anim_activit_change_page_exit);
	}

	@Override
	public void onClick(View v)
	{
		Intent i = new Intent();
		// Views are compared by identity against the fields set in onCreate.
		if(v == sureButton)
		{
			i.putExtra("result", selectedPage);
			setResult(RESULT_OK, i);
			this.finish();
		}
		else if(v == pageStartView)
		{
			i.putExtra("result", "第1页");
			setResult(RESULT_OK, i);
			this.finish();
		}
		else if(v == pageEndView)
		{
			// The last-page label is built from pageCount, so it matches the final entry of
			// pageList.
			i.putExtra("result", "第" + pageCount + "页");
			setResult(RESULT_OK, i);
			this.finish();
		}
		else if(v == cancelView)
		{
			// No setResult here, so the caller receives the activity's default cancelled result
			// with no data.
			this.finish();
		}
		else if(v == childLayout)
		{
			this.finish();
		}
	}

	/**
	 * Supplies wheel text straight from the shared pageList, shown in the tempValue view of the
	 * item_birth_year layout.
	 */
	private static class PageAdapter extends AbstractWheelTextAdapter {

		ArrayList<String> pageList;

		PageAdapter(Context context, ArrayList<String> list, int currentItem, int currentSize, int textSize) {
			super(context, R.layout.item_birth_year, 0, currentItem, currentSize, textSize);
			this.pageList = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			View view = super.getItemView(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return pageList.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			// Concatenating with "" turns the stored String into a CharSequence and renders a null
			// entry as "null".
			return pageList.get(index) + "";
		}
	}

	/**
	 * Bundle.getInt returns 0 for a missing key, so extras lacking pageCount yield an empty label
	 * array. When pageIndex is 1, the first-page shortcut is disabled, and when it equals
	 * pageCount, the last-page shortcut is disabled. For example, with pageIndex 1 and pageCount
	 * 1, both shortcuts are disabled.
	 */
	private void initPageData()
	{
		if (getIntent().getExtras() != null)
		{
			pageIndex = getIntent().getExtras().getInt("pageIndex");
			pageCount = getIntent().getExtras().getInt("pageCount");
			setSelectedPage("第" + pageIndex + "页");
			
			if(pageIndex == 1)
				pageStartView.setEnabled(false);
			if(pageIndex == pageCount)
				pageEndView.setEnabled(false);
		}


		//初始化页码
		pageNames = new String[pageCount];
		for(int i = 0; i < pageCount;i++)
		{
			String page = "第" + (i + 1) + "页";
			pageNames[i] = page;
		}
	}

	public void initPageList()
	{
		int length = pageNames.length;
		for(int i=0; i<length; i++){
			pageList.add(pageNames[i]);
		}
	}

	/**
	 * Linear search by label text. As a side effect, a miss also resets selectedPage to the first
	 * label.
	 */
	public int indexOfPage(String page)
	{
		int length = pageList.size();
		for(int i=0; i<length; i++){
			if (page.equals(pageList.get(i))){
				return i;
			}
		}

		selectedPage = "第1页";
		return 0;
	}

	/**
	 * Null or empty input keeps the current selection.
	 */
	public void setSelectedPage(String page)
	{
		if(page != null && page.length() > 0)
			this.selectedPage = page;
	}
}
