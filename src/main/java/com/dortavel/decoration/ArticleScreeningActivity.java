/*
 * Shows the same three-grid filter layout, building its option lists from TagItem and returning
 * only the selected values. The adapters are created and filled on a worker thread. They are
 * attached to the grids on the main thread when mHandler receives message 0. Each adapter reports
 * selections through mScreeningItemListener, which writes into selType, and confirming sends that
 * array back with RESULT_OK.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.adapter.ArticleListFiterGirdViewAdapter;
import com.dortavel.decoration.domain.TagItem;
import com.dortavel.decoration.fragment.ArticleFragment;
import com.dortavel.decoration.ui.WineasyGridViewV2;
import com.dortavel.decoration.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ArticleScreeningActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Replaced in onCreate by the caller's "SELTYPE" array, which must hold at least three entries
	 * because slots 0 to 2 are read and written.
	 */
	private int[] selType = new int[3];

	// 筛选的三个项目
	private ArticleListFiterGirdViewAdapter mStageGridviewAdapter, mStyleGridviewAdapter, mAreaGridviewAdapter;
	
	private WineasyGridViewV2  article_fiter_stage_gridview,
	article_fiter_style_gridview, article_fiter_area_gridview;

	
	private ImageButton ibtn_filter_close;

	/**
	 * Bound to the main thread at construction. Message 0 is sent only after all three adapters
	 * are built and filled, so the grids never receive a null adapter.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				article_fiter_stage_gridview.setAdapter(mStageGridviewAdapter);
				article_fiter_style_gridview.setAdapter(mStyleGridviewAdapter);
				article_fiter_area_gridview.setAdapter(mAreaGridviewAdapter);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_screening);
		selType = getIntent().getIntArrayExtra("SELTYPE");
		initView();
		initTitleBar();
	}

	private void initView() {
		
		article_fiter_stage_gridview = (WineasyGridViewV2) findViewById(R.id.article_fiter_stage_gridview);
		article_fiter_style_gridview = (WineasyGridViewV2) findViewById(R.id.article_fiter_style_gridview);
		article_fiter_area_gridview = (WineasyGridViewV2) findViewById(R.id.article_fiter_area_gridview);
		ibtn_filter_close = (ImageButton) findViewById(R.id.ibtn_filter_close);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// mScreeningItemListener is a field initialised at construction, so it is already
				// set when this thread starts.
				mStageGridviewAdapter = new ArticleListFiterGirdViewAdapter(ArticleScreeningActivity.this, mScreeningItemListener, true);
				mStyleGridviewAdapter = new ArticleListFiterGirdViewAdapter(ArticleScreeningActivity.this, mScreeningItemListener,true);
				mAreaGridviewAdapter = new ArticleListFiterGirdViewAdapter(ArticleScreeningActivity.this, mScreeningItemListener,false);
				// Slots 0, 1 and 2 pair each grid with selType[0], selType[1] and selType[2], the
				// same indices the listener writes.
				mStageGridviewAdapter.setData(getFilterProcessItems(), 0, selType[0]);
				mStyleGridviewAdapter.setData(getFilterStyleItems(), 1, selType[1]);
				mAreaGridviewAdapter.setData(getFilterAreaItems(), 2, selType[2]);
				
				mHandler.sendEmptyMessage(0);
			}
		}).start();
		
		ibtn_filter_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(0, R.anim.slide_out_to_top);
			}
		});

	}

	/**
	 * 选中某个arrid(0,1,2) 发生变化
	 */
	private ArticleListFiterGirdViewAdapter.OnScreeningItemListener mScreeningItemListener = new ArticleListFiterGirdViewAdapter.OnScreeningItemListener() {

		@Override
		public void setOnClick(int mainType, int index) {
			// The bound check drops any mainType of 3 or more; for example, setOnClick(1, 4) sets
			// selType[1] to 4.
			if (mainType < 3) {
				selType[mainType] = index;
			}
		}
	};

	/**
	 * Same toolbar setup as the filter screen, but the "确定" label uses general_text_color.
	 */
	@SuppressLint("ResourceAsColor")
	protected void initTitleBar() {
		LinearLayout nav_toolbar = (LinearLayout) findViewById(R.id.nav_toolbar);
		// 设置点击监听事件
		TextView back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		back_home_btn.setOnClickListener(this);
		TextView textView = new TextView(this);
		textView.setPadding(10, 10, 10, 10);
		textView.setTextColor(getResources().getColor(R.color.general_text_color));
		textView.setText("确定");
		nav_toolbar.addView(textView);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("案例筛选");
	}

	@Override
	public void onClick(View v) {
		// Only the type array and page name are returned; no labels are sent back from this
		// screen.
		if (v.getId() == R.id.nav_toolbar) {
			// 创建要返回的数据
			Intent intent = new Intent();
			intent.putExtra("MAINTYPE", selType);

			intent.putExtra("pageName", ArticleFragment.class.getSimpleName());
			// 设置返回数据
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_top);

		} else if (v.getId() == R.id.back_home_btn) {
			finish();
		}
	}

	/**
	 * 获得流程筛选 Items
	 */
	private List<TagItem> getFilterProcessItems() {
		TagItem mTagItemArea = TagItem.tagItemWithName("article>category", 0);
		return addAllTypeItems(mTagItemArea.subitems());
	}

	/**
	 * 获得风格 筛选的Items
	 */
	private List<TagItem> getFilterStyleItems() {
		TagItem mTagItemStyle = TagItem.tagItemWithName(Utils.ARTICLE_FITER_TYPR_STYLE, 2);
		return addAllTypeItems(mTagItemStyle.subitems());
	}

	/**
	 * 获得面积筛选的Items
	 */
	private List<TagItem> getFilterAreaItems() {
		TagItem mTagItemArea = TagItem.tagItemWithName(Utils.ARTICLE_FITER_TYPR_AREA, 2);
		return addAllTypeItems(mTagItemArea.subitems());
	}

	/**
	 * 给筛选list 补充一个“全部” Item
	 * 
	 * @param orgList 筛选的原数组
	 */
	private List<TagItem> addAllTypeItems(List<TagItem> orgList) {
		// A new list is built, so orgList itself is untouched. For a source of 4 items the result
		// has 5, with "全部" (value 0) at position 0.
		List<TagItem> list = new ArrayList<TagItem>();
		TagItem allTagItem = new TagItem();
		allTagItem.name = "全部";
		allTagItem.value = 0;
		// 第一个筛选，补充一个全部item
		list.add(allTagItem);
		list.addAll(orgList);
		return list;
	}
}
