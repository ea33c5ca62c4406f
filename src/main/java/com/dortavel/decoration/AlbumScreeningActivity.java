/*
 * Lets the user pick one style, space and grade filter for the album list and returns the choice.
 * The current selection arrives as a three-element int array under "SELTYPE", indexed 0 style, 1
 * space, 2 grade. A worker thread builds the three tag lists, each led by a "全部" item of value 0,
 * then messages the handler, which attaches the adapters on the main thread. Item taps write into
 * that array, and the confirm path returns it as "MAINTYPE" along with "pageName".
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
import com.dortavel.decoration.fragment.AlbumFragment;
import com.dortavel.decoration.ui.WineasyGridViewV2;

import java.util.ArrayList;
import java.util.List;

public class AlbumScreeningActivity extends Activity implements
		View.OnClickListener {

	private WineasyGridViewV2 album_fiter_style_gridview,
		album_fiter_space_gridview, album_fiter_grades_gridview;

	/**
	 * Replaced in onCreate by the array passed in; adapters and the item listener read and write
	 * that passed array.
	 */
	private int[] selType = new int[3];//0风格,1空间,2档次

	private ImageButton ibtn_filter_close;

	private ArticleListFiterGirdViewAdapter mGradesGridviewAdapter,
        mStyleGridviewAdapter, mSpaceGridviewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_screening);
		//初始化获取传递过来的数据
		selType = getIntent().getIntArrayExtra("SELTYPE");
		
		initView();
		initTitleBar();
	}
	
	private void initView(){
		 album_fiter_style_gridview = (WineasyGridViewV2) findViewById(R.id.album_fiter_style_gridview);
		 album_fiter_space_gridview = (WineasyGridViewV2) findViewById(R.id.album_fiter_space_gridview);
		 album_fiter_grades_gridview = (WineasyGridViewV2) findViewById(R.id.album_fiter_grades_gridview);
		 ibtn_filter_close = (ImageButton) findViewById(R.id.ibtn_filter_close);

			// Tag lists are built off the UI thread; the views only receive their adapters once
			// the handler gets message 0.
			new Thread(new Runnable() {
				@Override
				public void run() {
                    mStyleGridviewAdapter = new ArticleListFiterGirdViewAdapter(AlbumScreeningActivity.this, mScreeningItemListener,  true);
                    mSpaceGridviewAdapter = new ArticleListFiterGirdViewAdapter(AlbumScreeningActivity.this, mScreeningItemListener,  true);
                    mGradesGridviewAdapter = new ArticleListFiterGirdViewAdapter(AlbumScreeningActivity.this, mScreeningItemListener,  true);
                    // The middle argument (0, 1, 2) is the slot each adapter reports back as
                    // mainType, so it must match the selType index order.
                    mStyleGridviewAdapter.setData(getFilterStyleItems(), 0,  selType[0]);
                    mSpaceGridviewAdapter.setData(getFilterSpaceItems(), 1, selType[1]);
                    mGradesGridviewAdapter.setData(getFilterGradeItems(), 2, selType[2]);
					mHandler.sendEmptyMessage(0);
				}
			}).start();

		ibtn_filter_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// Slides the screen out to the top instead of using the default exit animation.
				overridePendingTransition(0, R.anim.slide_out_to_top);
			}
		});
	}
	/**
	 * 初始化toolBar
	 */
	@SuppressLint("ResourceAsColor")
	protected void initTitleBar() {

		LinearLayout nav_toolbar = (LinearLayout) findViewById(R.id.nav_toolbar);
		TextView back_home_btn = (TextView) findViewById(R.id.back_home_btn);
		back_home_btn.setOnClickListener(this);
		// The confirm label is created in code and appended to the toolbar layout.
		TextView textView = new TextView(this);
		textView.setPadding(10, 10, 10, 10);
		textView.setTextColor(getResources().getColor(R.color.general_text_color));
		textView.setText("确定");
		nav_toolbar.addView(textView);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("图库筛选");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nav_toolbar) {
			Intent intent = new Intent();

			intent.putExtra("MAINTYPE",selType );
			// Marks the result with AlbumFragment's simple name alongside the selected values.
			intent.putExtra("pageName", AlbumFragment.class.getSimpleName());//标示当前页面名称
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_top);
		} else if (v.getId() == R.id.back_home_btn) {
			finish();
		}
	}

	/**
	 * Created along with the activity, so its messages run on the main thread, where adapters may
	 * be set on views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				album_fiter_style_gridview.setAdapter(mStyleGridviewAdapter);
				album_fiter_space_gridview.setAdapter(mSpaceGridviewAdapter);
				album_fiter_grades_gridview.setAdapter(mGradesGridviewAdapter);
				break;
			}

		}
	};

    private ArticleListFiterGirdViewAdapter.OnScreeningItemListener mScreeningItemListener = new  ArticleListFiterGirdViewAdapter.OnScreeningItemListener() {

        @Override
        public void setOnClick(int mainType, int index) {
            // Guards the array bound: only slots 0 to 2 are written, and any higher mainType is
            // ignored.
            if(mainType < 3){
                selType[mainType] = index;
            }
        }
    };

	private List<TagItem> getFilterSpaceItems() {
		TagItem tagItem = TagItem.tagItemWithName("图库空间", 0);
		return addAllTypeItems(tagItem.subitems());
	}

	private List<TagItem> getFilterStyleItems() {
		TagItem tagItem = TagItem.tagItemWithName("图库风格", 0);
		return addAllTypeItems(tagItem.subitems());
	}

	private List<TagItem> getFilterGradeItems() {
		TagItem tagItem = TagItem.tagItemWithName("图库档次", 0);
		return addAllTypeItems(tagItem.subitems());
	}

	// 在列表中添加全部类型字段项
	private List<TagItem> addAllTypeItems(List<TagItem> orgList){
		List<TagItem> list = new ArrayList<TagItem>();
		TagItem allTagItem = new TagItem();
		allTagItem.name = "全部";
		allTagItem.value = 0;
		list.add(allTagItem);
		list.addAll(orgList);
		return list;
	}

}
