/*
 * Shows a filter screen with three grids (stage, style, area) and returns the chosen ids and
 * labels to the caller. The caller's intent supplies the starting selection as parallel arrays
 * under "SELTYPE" and "SELTNAME". Item clicks overwrite the matching slot of both arrays. The
 * option lists are fetched on a background thread and handed to the adapters on the main thread
 * through mHandler. Confirming puts the arrays into the result intent, while the close button and
 * back key finish without setting a result, using the same slide-out animation.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.decoration.adapter.FilterGvAdapter;
import com.dortavel.decoration.entity.EnumsValueEntity;
import com.dortavel.decoration.fetcher.EnumsFetcher;
import com.dortavel.decoration.fragment.ArticleFragment;
import com.dortavel.decoration.ui.WineasyGridViewV2;

import java.util.ArrayList;

public class ArticleFilterActivity extends Activity implements
		View.OnClickListener {

	// 用于保存三个gv选中的类型
	private int[] selTypes;
	/**
	 * Labels parallel to selTypes (slot 0 stage, 1 style, 2 area); both arrays come from the
	 * caller's intent and are edited in place.
	 */
	private String[] names;

	private ArticleFilterActivity mContext = this;

	private WineasyGridViewV2 article_fiter_stage_gridview,
			article_fiter_style_gridview, article_fiter_area_gridview;

	private ImageButton ibtn_filter_close;

	private FilterGvAdapter stageAdapter, styleAdapter, areAdapter;

	private ArrayList<EnumsValueEntity> stageEnums, styleEnums, areaEnums;

	private EnumsFetcher enumsFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_screening);
		// Both extras must be present with at least three entries, because initView and the click
		// listener index slots 0 to 2 directly.
		selTypes = getIntent().getIntArrayExtra("SELTYPE");
		names = getIntent().getStringArrayExtra("SELTNAME");
		initView();
		initTitleBar();
		initData();
	}

	private void initView() {
		article_fiter_stage_gridview = (WineasyGridViewV2) findViewById(R.id.article_fiter_stage_gridview);
		article_fiter_style_gridview = (WineasyGridViewV2) findViewById(R.id.article_fiter_style_gridview);
		article_fiter_area_gridview = (WineasyGridViewV2) findViewById(R.id.article_fiter_area_gridview);

		ibtn_filter_close = (ImageButton) findViewById(R.id.ibtn_filter_close);
		ibtn_filter_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mContext.finish();
				overridePendingTransition(0, R.anim.slide_out_to_top);
			}
		});

		stageAdapter = new FilterGvAdapter(mContext, selTypes[0]);
		styleAdapter = new FilterGvAdapter(mContext, selTypes[1]);
		areAdapter = new FilterGvAdapter(mContext, selTypes[2]);

		article_fiter_stage_gridview.setAdapter(stageAdapter);
		article_fiter_style_gridview.setAdapter(styleAdapter);
		article_fiter_area_gridview.setAdapter(areAdapter);

		// One listener serves all three adapters and tells them apart by reference.
		stageAdapter.setOnItemClickListener(onItemClickListener);
		styleAdapter.setOnItemClickListener(onItemClickListener);
		areAdapter.setOnItemClickListener(onItemClickListener);
	}

	private FilterGvAdapter.OnItemClickListener onItemClickListener = new FilterGvAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(FilterGvAdapter adapter, int id, String title) {
			// Identity comparison picks the slot: a click in the style grid with id 12 and title
			// "X" sets selTypes[1] to 12 and names[1] to "X", while an adapter matching none of
			// the three changes nothing.
			if (adapter == stageAdapter) {
				selTypes[0] = id;
				names[0] = title;
			} else if (adapter == styleAdapter) {
				selTypes[1] = id;
				names[1] = title;
			} else if (adapter == areAdapter) {
				selTypes[2] = id;
				names[2] = title;
			}
		}
	};

	/**
	 * Created during construction on the main thread, so posted runnables run where views may be
	 * touched.
	 */
	private Handler mHandler = new Handler();

	private void initData() {
		enumsFetcher = new EnumsFetcher();

		// The three fetches run one after another off the main thread, and the lists reach the
		// adapters only once all have returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 5: stage, 7: style, 6: area
				stageEnums = enumsFetcher
						.getEnumsByParent(5);
				styleEnums = enumsFetcher
						.getEnumsByParent(7);
				areaEnums = enumsFetcher.getEnumsByParent(6);

				// Posting keeps the setList calls, which feed the grids, on the main thread.
				mHandler.post(updateAdaptersTask);
			}
		}).start();
	}

	private Runnable updateAdaptersTask = new Runnable() {

		@Override
		public void run() {
			stageAdapter.setList(stageEnums);
			styleAdapter.setList(styleEnums);
			areAdapter.setList(areaEnums);
		}
	};

	/**
	 * Wires the back button to onClick and appends a "确定" label to the toolbar in the
	 * home_page_sel colour; the title text is fixed.
	 */
	@SuppressLint("ResourceAsColor")
	protected void initTitleBar() {
		LinearLayout nav_toolbar = (LinearLayout) findViewById(R.id.nav_toolbar);
		// 设置点击监听事件
		TextView back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		back_home_btn.setOnClickListener(this);
		TextView textView = new TextView(this);
		textView.setPadding(10, 10, 10, 10);
		textView.setTextColor(mContext.getResources().getColor(
				R.color.home_page_sel));
		textView.setText("确定");
		nav_toolbar.addView(textView);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("案例筛选");
	}

	@Override
	public void onClick(View v) {
		// Blank labels become "全部" before both arrays and the page name go back with RESULT_OK, so
		// the caller never receives an empty label.
		if (v.getId() == R.id.nav_toolbar) {
			// 创建要返回的数据
			Intent intent = new Intent();
			intent.putExtra("MAINTYPE", selTypes);
			for (int i = 0; i < names.length; i++) {
				if (TextUtils.isEmpty(names[i]))
					names[i] = "全部";
			}
			intent.putExtra("MAINTNAME", names);

			intent.putExtra("pageName", ArticleFragment.class.getSimpleName());
			// 设置返回数据
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_top);

		} else if (v.getId() == R.id.back_home_btn) {
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_top);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-out animation and consumes the key, leaving the result
		// unset so the caller sees RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_top);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
