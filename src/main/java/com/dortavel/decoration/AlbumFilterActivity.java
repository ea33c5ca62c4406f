/*
 * Lets the user pick one value in each of three filter grids and returns the picks to the caller
 * as a result. The caller passes the current picks in the "SELTYPE" and "SELNAME" arrays. These
 * set each adapter's selected position and are updated in place as items are tapped. The enum
 * lists for the grids load on a worker thread and are posted back to the UI thread through a
 * Handler. Every exit finishes with the same slide-out-to-top animation.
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
import com.dortavel.decoration.fragment.AlbumFragment;
import com.dortavel.decoration.ui.WineasyGridViewV2;

import java.util.ArrayList;

//图库筛选
public class AlbumFilterActivity extends Activity implements View.OnClickListener {
	private FilterGvAdapter styleAdapter;
	private FilterGvAdapter spaceAdapter;
	private FilterGvAdapter gradeAdapter;

	private AlbumFilterActivity mContext = this;
	
	/**
	 * Slots 0, 1 and 2 belong to the style, space and grade grids, matching names; the caller must
	 * supply at least three entries, or initView fails.
	 */
	private int[] selTypes;
	/**
	 * This default array is replaced in onCreate by the caller's "SELNAME" extra.
	 */
	private String[] names = new String[3];
	
	private ArrayList<EnumsValueEntity> styleEnums;
	private ArrayList<EnumsValueEntity> spaceEnums;
	private ArrayList<EnumsValueEntity> gradeEnums;
	private EnumsFetcher enumsFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_album_screening);
		
		selTypes = getIntent().getIntArrayExtra("SELTYPE");
		names  = getIntent().getStringArrayExtra("SELNAME");

		// initView needs selTypes to be set already, and initData needs the adapters that initView
		// creates.
		initView();
		initTitleBar();
		initData();
	}

	private FilterGvAdapter.OnItemClickListener onItemClickListener = new FilterGvAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(FilterGvAdapter adapter, int poi, String name) {
			// The adapters are compared by identity to choose which slot to write, since one
			// listener serves all three grids.
			if (adapter == styleAdapter) {
				selTypes[0] = poi;
				names[0] = name;
			} else if (adapter == spaceAdapter) {
				selTypes[1] = poi;
				names[1] = name;
			} else if (adapter == gradeAdapter) {
				selTypes[2] = poi;
				names[2] = name;
			}
		}
	};

	private WineasyGridViewV2 album_fiter_style_gridview;
	private WineasyGridViewV2 album_fiter_space_gridview;
	private WineasyGridViewV2 album_fiter_grades_gridview;
	private ImageButton ibtn_filter_close;

	private void initView() {
		album_fiter_style_gridview = (WineasyGridViewV2) findViewById(R.id.album_fiter_style_gridview);
		album_fiter_space_gridview = (WineasyGridViewV2) findViewById(R.id.album_fiter_space_gridview);
		album_fiter_grades_gridview = (WineasyGridViewV2) findViewById(R.id.album_fiter_grades_gridview);
		ibtn_filter_close  = (ImageButton)findViewById(R.id.ibtn_filter_close);
		ibtn_filter_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mContext.finish();
				overridePendingTransition(0, R.anim.slide_out_to_top);
			}
		});

		styleAdapter = new FilterGvAdapter(mContext,  selTypes[0]);
		spaceAdapter = new FilterGvAdapter(mContext,  selTypes[1]);
		gradeAdapter = new FilterGvAdapter(mContext,  selTypes[2]);
		album_fiter_style_gridview.setAdapter(styleAdapter);
		album_fiter_space_gridview.setAdapter(spaceAdapter);
		album_fiter_grades_gridview.setAdapter(gradeAdapter);

		styleAdapter.setOnItemClickListener(onItemClickListener);
		spaceAdapter.setOnItemClickListener(onItemClickListener);
		gradeAdapter.setOnItemClickListener(onItemClickListener);
	}

	private void initData() {
		enumsFetcher = new EnumsFetcher();
		// The fetches run off the UI thread; mHandler was created with the activity on the UI
		// thread, so r applies the results there.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each grid gets the enum list for its own parent id, and the three calls run one
				// after another.
				styleEnums = enumsFetcher.getEnumsByParent(4);
				spaceEnums = enumsFetcher.getEnumsByParent(3);
				gradeEnums = enumsFetcher.getEnumsByParent(2);

				mHandler.post(r);
			}
		}).start();
	}

	private Handler mHandler = new Handler();

	private Runnable r = new Runnable() {
		public void run() {
			styleAdapter.setList(styleEnums);
			spaceAdapter.setList(spaceEnums);
			gradeAdapter.setList(gradeEnums);
		}
	};

	private TextView back_home_btn;
	private TextView top_title;

	@SuppressLint("ResourceAsColor")
	protected void initTitleBar() {
		LinearLayout nav_toolbar = (LinearLayout) findViewById(R.id.nav_toolbar);
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		back_home_btn.setOnClickListener(this);

		TextView textView = new TextView(this);
		textView.setPadding(10, 10, 10, 10);
		textView.setTextColor(mContext.getResources().getColor(R.color.home_page_sel));
		textView.setText("确定");
		nav_toolbar.addView(textView);

		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("图库筛选");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nav_toolbar) {
			Intent intent = new Intent();
			intent.putExtra("MAINTYPE", selTypes);
			// Blank names become "全部" before they are returned, e.g. {"Loft", null, ""} becomes
			// {"Loft", "全部", "全部"}; selTypes is returned as the taps left it.
			for (int i = 0; i < names.length; i++) {
				if (TextUtils.isEmpty(names[i])) {
					names[i] = "全部";
				}
			}
			intent.putExtra("MAINNAME", names);
			
			// Marks the result as belonging to AlbumFragment.
			intent.putExtra("pageName", AlbumFragment.class.getSimpleName());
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
		// The back key is handled here so its animation matches the other exits; returning true
		// consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_top);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
