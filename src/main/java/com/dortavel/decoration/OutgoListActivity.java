/*
 * Lists outgoing expense records either by date or by type, with header totals, and opens a detail
 * screen when a row is tapped. It also has an edit mode for deleting rows. onCreate builds the
 * views once. Each onResume makes a new fetcher, refreshes the totals, puts at most six rows into
 * the adapter and then posts mRunnable so the full list follows. The two tab buttons switch the
 * adapter's view type between 0 and 1 and reload the matching list. Edit mode is tracked both in
 * isEdit and in the title button's text, which isEditableStatus reads.
 */
package com.dortavel.decoration;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.decoration.adapter.OutgoListAdapter;
import com.dortavel.decoration.domain.OutgoItem;
import com.dortavel.decoration.fetcher.OutgoListFetcher;

import java.util.ArrayList;
import java.util.List;

public class OutgoListActivity 
	extends BaseActivity 
	implements AdapterView.OnItemClickListener
{

	/**
	 * Indexed by selectType: index 0 is the by-date tab and index 1 the by-type tab, matching
	 * adapter view types 0 and 1.
	 */
	static final int[] TAB_IDS = 
	{
		R.id.outgo_list_by_date,
		R.id.outgo_list_by_type
	};
	
	OutgoListAdapter mListAdapter;
	
	OutgoListFetcher mListFetcher;
	
	ListView mListView;
	
	/**
	 * Current index into TAB_IDS, also used as the adapter view type; it starts on the by-date
	 * tab.
	 */
	private int selectType = 0;
	
	private TextView mOutgo_count, mOutgo_period, mOutgo_amounts;

	/**
	 * Full by-date list from the last initData call, read later by mRunnable.
	 */
	private List<Object> tempList;
	
	private Vibrator mVibrator;
	
	// Shows the full list after only the first items were set in initData()
	Runnable mRunnable = new Runnable() {
		
		public void run() {
			// Lists of five or fewer rows were already set in full by initData, so nothing more is
			// needed here.
			if(tempList.size()>5)
			{
				mListAdapter.setList(tempList);
			}
		}
	};
	
	/* (non-Javadoc)
	 * @see com.dortavel.decoration.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgo_list);
		// activity_outgo_list is shared with the bill screens: this screen shows its own part
		findViewById(R.id.llyt_outgo_list_head).setVisibility(View.VISIBLE);
		initUI();
		
	        // Created in onCreate, so it exists before the first onResume posts mRunnable to it.
	        mHandler = new Handler(getMainLooper());
	}
	
    Handler mHandler;
    
	TextView rightBtn;
	
	protected void initTitleBar() {
		ViewGroup toolbar = (ViewGroup) findViewById(R.id.nav_toolbar);			
		// The text of this button doubles as the edit-mode flag that isEditableStatus checks.
		rightBtn = (TextView)getLayoutInflater().inflate(R.layout.navtools_basic_button,null);
		rightBtn.setText("编辑");
		toolbar.addView(rightBtn);
	}

	private void initData()
	{
		// Recreated on every resume, so the header figures and lists are read again each time.
		this.mListFetcher = new OutgoListFetcher(this);
		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		
		mOutgo_amounts.setText(Double.toString(mListFetcher.getTotalAmounts()));
		mOutgo_period.setText(mListFetcher.getOutgoPeriodString());
		mOutgo_count.setText(String.format("%d笔",mListFetcher.getOutgoCount()));
		tempList = mListFetcher.getListByDate();
		if(tempList.size()<=5)
		{
			mListAdapter.setList(tempList);
		}
		else
		{
			// Show the first items at once; mRunnable sets the whole list
			List<Object> list = new ArrayList<Object>();
			// Copies indexes 0 through 5, six rows in all; for example, a 20-row list shows six
			// rows until mRunnable sets all 20.
			for(int i=0;i<=5;i++){
				list.add(tempList.get(i));
			}
			mListAdapter.setList(list);
		}
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Must run before the post, because it fills tempList, which mRunnable reads on a later
		// main-thread message.
		initData();
		mHandler.post(mRunnable);
	}

	private void initUI()
	{
		mListView = (ListView) getLayoutInflater().inflate(R.layout.list_project, null);
		ViewGroup content = (ViewGroup) findViewById(R.id.content_list);
		content.addView(mListView);
		mListAdapter = new OutgoListAdapter(this);
		// The adapter starts in the same view type as the selected tab.
		mListAdapter.mViewType = selectType;
	
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(this);
		
		mOutgo_count = (TextView) findViewById(R.id.outgo_count);
		mOutgo_period = (TextView) findViewById(R.id.outgo_period);
		mOutgo_amounts = (TextView) findViewById(R.id.outogo_text);
		findViewById(TAB_IDS[selectType]).setSelected(true);
		initTitleBar();
		
		
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Only rows whose holder carries an OutgoItem open the detail screen; taps on any other
		// row are ignored.
		if(v.getTag() instanceof OutgoListAdapter.OutgoItemHolder)
		{
			OutgoListAdapter.OutgoItemHolder itemHolder = (OutgoListAdapter.OutgoItemHolder) v.getTag();
			
			if(itemHolder.tagObject instanceof OutgoItem)
			{
				OutgoItem outgoItem = (OutgoItem)itemHolder.tagObject;
				Intent intent = new Intent();
				intent.setClass(this,OutgoActivity.class);
				// The detail screen gets the item's pkid under the OutgoItem simple class name as
				// the extra key.
				intent.putExtra(	OutgoItem.class.getSimpleName(),
								outgoItem.pkid);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.navtools_rightbutton:
		   		// Vibrates for 50 ms, then toggles edit mode; the return skips the code after the
		   		// switch.
		   		mVibrator.vibrate(50);
	   			toggleEditStatus();
	   			return;
		
		case R.id.delete_item_btn:
			onDeleteBtnClick((Button) v);
			break;
		case R.id.outgo_list_by_date:
			
			// While editing, a tab tap only ends edit mode and does not switch tabs.
			if(isEditableStatus())
			{
				toggleEditStatus();
				return;
			}
			int viewType = 0;
			
			// Tapping the tab that is already selected does nothing.
			if(TAB_IDS[selectType] != v.getId())
			{
				viewType=0;
				mListAdapter.mViewType = viewType;
				mListAdapter.setList(mListFetcher.getListByDate());
				// The old tab is deselected through TAB_IDS before selectType is overwritten.
				findViewById(TAB_IDS[selectType]).setSelected(false);
				selectType = viewType;
				v.setSelected(true);
			}
			
			break;
			
		case R.id.outgo_list_by_type:
			
			if(isEditableStatus())
			{
				toggleEditStatus();
				return;
			}
			
			viewType = 1;
			
			if(TAB_IDS[selectType] != v.getId())
			{
				viewType=1;mListAdapter.mViewType = viewType;
				mListAdapter.setList(mListFetcher.getListByType());
				findViewById(TAB_IDS[selectType]).setSelected(false);
				selectType = viewType;
				v.setSelected(true);
			}
			break;
			
		default:
			super.onClick(v);
		}
		

	}
	
	protected void toggleEditStatus()
	{
		// Re-setting the adapter makes the list rebuild its rows in the new mode; the button text
		// follows the adapter's returned state, while isEdit is flipped on its own.
		boolean isEditing = mListAdapter.toggleDeletable();
		mListView.setAdapter(mListAdapter);
		rightBtn.setText(isEditing?"完成":"编辑");
		
		isEdit = !isEdit;
		
	}
	
	Boolean isEdit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back leaves edit mode first, otherwise closes the screen
			if(isEdit)
			{
				// Here the adapter flag is set from isEdit rather than toggled, so the adapter
				// leaves edit mode.
				isEdit = !isEdit;
				mListAdapter.setDelectable(isEdit);
				mListView.setAdapter(mListAdapter);
				rightBtn.setText(isEdit?"完成":"编辑");	
			}
			else
			{
				finish();
			}
			
		}
		else
		{
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
		
	}
	
	private boolean isEditableStatus()
	{
		// Edit mode is read back from the button text that toggleEditStatus and onKeyDown set.
		return rightBtn.getText().toString().compareTo("完成")==0;
	}
	
	public void onDeleteBtnClick(Button btn)
	{
		// The delete button's tag holds its row index in the adapter's current list.
		Integer index = (Integer) btn.getTag();
		Object obj = mListAdapter.mList.get(index);
		if(obj instanceof OutgoItem)
		{
			OutgoItem outgoItem = (OutgoItem) obj;
			outgoItem.deleteItem();
			
		}
		
		
		// After a delete, the list for the current view type is reloaded; only the by-date case
		// also re-sets the adapter on the list.
		switch (mListAdapter.mViewType) {
		case 0:			
			
			mListAdapter.setList(mListFetcher.getListByDate());
			mListView.setAdapter(mListAdapter);
			break;
		case 1:
			mListAdapter.setList(mListFetcher.getListByType());
			break;
		default:
			break;
		}
	}
	
}
