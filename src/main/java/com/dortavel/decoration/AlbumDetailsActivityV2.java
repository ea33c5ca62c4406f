/*
 * Shows a swipeable pager of album images taken from one of four lists held by the application
 * object, and keeps a title, favourite button, download button and share button in step with the
 * selected page. The "type" intent extra picks the list and the "index" extra picks the starting
 * page. The page listener updates currentAlbumEntity, and every button handler reads that field.
 * Favourite changes go through FavoriteFetcher, whose callback flips the flag on the album
 * captured when the request was sent. Downloads run on a worker thread and report back through a
 * Handler, and reaching the last page broadcasts a load-more action.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavel.decoration.adapter.AlbumDetailsGvAdapter;
import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.fetcher.FavoriteFetcher;
import com.dortavel.decoration.fetcher.LoginFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图库详情
 */
public class AlbumDetailsActivityV2 extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Supplies the album lists; the adapter is published on it in initUI and cleared in onDestroy.
	 */
	private DecorationApplication decorationApplication = DecorationApplication.mApp;

	private ViewPager detagallery;
	private ImageView album_download, album_collect, albm_sharepic;

	/**
	 * Album on the selected page, or null when the list is null or empty; read by the collect,
	 * share, download and personal-album handlers and by result code 1002.
	 */
	private AlbumEntity currentAlbumEntity;
	/**
	 * Snapshot of currentAlbumEntity taken when a favourite request is sent, so a late callback
	 * toggles that album even after the user has paged away.
	 */
	private AlbumEntity favorRequestEntity;

	private TextView top_title, back_home_btn, album_title_textview;
	private View rightBtn;
	private LinearLayout nav_toolbar;
	/**
	 * Picks the source list in initData and the load-more action; values other than 1 to 4 leave
	 * albumEntities null.
	 */
	private int type;
	private FrameLayout flyt_favor;
	/**
	 * Starting page from the "index" extra, 0 by default.
	 */
	private int index;

	private AlbumDetailsActivityV2 mConntext = this;
	private AlbumDetailsGvAdapter detailsAdapter;
	private List<AlbumEntity> albumEntities; // 图库展示数据

	private FavoriteFetcher favoriteFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_details);

		favoriteFetcher = new FavoriteFetcher(mConntext);
		favoriteFetcher.setOnFavoriteResult(favorListener);

		// initUI must run first, because initData writes to the views and the adapter that it
		// creates.
		initUI();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after initData on every resume. Types 1 and 4 keep the title that initData sets.
		if (type != 1 && type != 4) {
			top_title.setText("图库详情");
		}
	}

	private void initUI() {
		flyt_favor = (FrameLayout) findViewById(R.id.flyt_favor);
		detagallery = (ViewPager) findViewById(R.id.detagallery);
		detailsAdapter = new AlbumDetailsGvAdapter(mConntext);
		decorationApplication.detailsAdapter = detailsAdapter;
		detagallery.setAdapter(detailsAdapter);
		detagallery.setOnPageChangeListener(listener);

		top_title = (TextView) findViewById(R.id.top_title);

		back_home_btn = (TextView) findViewById(R.id.back_home_btn);

		nav_toolbar = (LinearLayout) findViewById(R.id.nav_toolbar);

		rightBtn = getLayoutInflater().inflate(
				R.layout.navtools_basic_button, null);
		nav_toolbar.addView(rightBtn);

		album_title_textview = (TextView) findViewById(R.id.album_title_textview);

		album_download = (ImageView) findViewById(R.id.album_download);
		album_collect = (ImageView) findViewById(R.id.album_collect);
		albm_sharepic = (ImageView) findViewById(R.id.albm_sharepic);

		back_home_btn.setOnClickListener(this);
		album_download.setOnClickListener(this);
		album_collect.setOnClickListener(this);
		albm_sharepic.setOnClickListener(this);

		// Opens the personal album of the current album's user; nothing happens while no album is
		// selected.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (currentAlbumEntity != null) {
					UIHelper.showPersonalAlbum(mConntext,
							currentAlbumEntity.userId);
				}
			}
		});
	}

	private void initData() {
		index = getIntent().getIntExtra("index", 0);
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 1:
			albumEntities = decorationApplication
					.getAlbumEntitiesforPersonal();
			// Only type 2 shows the toolbar holding the right button.
			nav_toolbar.setVisibility(View.GONE);
			top_title.setText("个人图库");
			break;
		case 2:
			albumEntities = decorationApplication.getAlbumEntitiesforstore();
			nav_toolbar.setVisibility(View.VISIBLE);
			break;
		case 3:
			albumEntities = decorationApplication.getAlbumEntitiesforfavor();
			nav_toolbar.setVisibility(View.GONE);

			break;
		case 4:
			albumEntities = decorationApplication.getAlbumEntitiesforarticle();
			nav_toolbar.setVisibility(View.GONE);
			flyt_favor.setVisibility(View.GONE);
			top_title.setText("案例图库");
			break;
		}

		// The adapter is filled before setCurrentItem so the pager has pages to move to.
		detailsAdapter.setList(albumEntities);
		// Covers index 0, where setCurrentItem leaves the page unchanged and so no onPageSelected
		// runs; for other indexes the listener replaces this value.
		currentAlbumEntity = (albumEntities != null && (albumEntities == null || !albumEntities
				.isEmpty())) ? albumEntities.get(0) : null;

		album_title_textview
				.setText(currentAlbumEntity == null ? "" : currentAlbumEntity.name);
		album_collect.setSelected(currentAlbumEntity == null?false:currentAlbumEntity.isCollect);
		if (albumEntities != null)  {
			detagallery.setCurrentItem(index);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_download:
			// The download opens a network stream, so it runs off the UI thread.
			if (Utils.existSDcard()) {
				new Thread(saveFileRunnable).start();
			} else {
				new AlertDialog.Builder(mContext).setTitle("标题")
						.setMessage("简单消息框").setPositiveButton("确定", null)
						.show();
			}
			break;
		case R.id.album_collect:
			if (currentAlbumEntity !=null){
				favorRequestEntity = currentAlbumEntity;
				if (currentAlbumEntity.isCollect) {
					// The current flag picks the call: an already collected album is removed, any
					// other is added.
					favoriteFetcher.deleteFavorite(2, currentAlbumEntity.id);
				} else {
					favoriteFetcher.addFavorite(2, currentAlbumEntity.id);

				}
			}
			
			break;
		case R.id.albm_sharepic:
			if (currentAlbumEntity != null) {
				String titleString = "装修宝典-图库分享";
				// The name is appended only when it is non-empty, e.g. name "Loft" gives
				// "装修宝典-图库分享 Loft".
				if (currentAlbumEntity.name != null && currentAlbumEntity.name.length()>0) {
					titleString += " " +currentAlbumEntity.name;
				}
				UIHelper.actionShareDialog(this,
						titleString, currentAlbumEntity.imageUrl, true);
			}

			break;

		case R.id.back_home_btn:
			mConntext.finish();
			break;

		default:
			break;
		}
	}

	private FavoriteFetcher.OnFavoriteResult favorListener = new FavoriteFetcher.OnFavoriteResult() {

		@Override
		public void onSuccess() {
			// Toggles the entity that was current when the request was made.
			if (favorRequestEntity == null) {
				return;
			}
			// The flag changes locally only on success; onFailed leaves both the album and the
			// button unchanged.
			favorRequestEntity.isCollect = !favorRequestEntity.isCollect;
			// The button is refreshed only if the target album is still on screen; otherwise the
			// new flag shows when that page is selected again.
			if (favorRequestEntity == currentAlbumEntity) {
				album_collect.setSelected(currentAlbumEntity.isCollect);
			}

		}

		@Override
		public void onFailed() {

		}
	};

	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			// Here index is the page position, which shadows the field.
			currentAlbumEntity = (albumEntities != null && !albumEntities
					.isEmpty()) ? albumEntities.get(index) : null;
			album_title_textview
					.setText(currentAlbumEntity == null ? "" : currentAlbumEntity.name);
			album_collect.setSelected(currentAlbumEntity == null?false:currentAlbumEntity.isCollect);
			
			// Landing on the last page asks the list owner for more by broadcast, e.g. with 20
			// pages, selecting position 19 sends it; for type 4 the action stays empty.
			if (index == detailsAdapter.getCount() - 1) {
				String action = "";
				switch (type) {
				case 1:
					action = "action_album_personal_loadmore";
					break;
				case 2:
					action = "action_album_store_loadmore";
					break;
				case 3:
					action = "action_album_favor_loadmore";
					break;

				}
				Intent intent = new Intent(action);
				sendBroadcast(intent);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Written on the download thread before message 0 is sent, then read on the UI thread in
	 * handleMessage.
	 */
	private boolean isSave;


	private Runnable saveFileRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Keeps the last path segment with its slash, e.g. ".../a/b.jpg" gives "/b.jpg",
				// which is appended to the DCIM Camera folder path.
				String url = currentAlbumEntity.imageUrl;
				int length = url.lastIndexOf("/");
				String file_end = url.substring(length);
				String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";
				filePath += file_end;
				byte[] data = Utils.readInputStream(new URL(url).openStream());
				isSave = Utils.writeDataToSDcard(filePath, data);

				// Reached only when nothing threw; a failed download is logged and shows no toast.
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isSave) {
				Toast.makeText(getApplicationContext(), "保存成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "保存失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycles the bitmaps held by the adapter's image views; after this those views must not
		// draw them.
		if (detailsAdapter.imageViews != null) {
			int imageSize = detailsAdapter.imageViews.size();
			Logger.oom(">>> 内存溢出检测 imageSize ： " + imageSize);
			for (int i = 0; i < imageSize; i++) {
				releaseImageViewResouce(detailsAdapter.imageViews.get(i));
			}
		}
		decorationApplication.detailsAdapter = null;

	}

	/**
	 * Recycles the bitmap behind an ImageView only when it shows a BitmapDrawable; null views,
	 * other drawables and already recycled bitmaps are skipped.
	 */
	public static void releaseImageViewResouce(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; each request code leads to a step of sharing to a group.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:// 发布到群
				UIHelper.showShareGroup(this);
				break;
			case 1001:// 发布到群
				// 1001 requires login first; see shareToGroupCheckUserLogin.
				shareToGroupCheckUserLogin();
				break;
			case 1002:
				try {
					ArrayList<AlbumEntity> mImportAlbumList = new ArrayList<AlbumEntity>();
					// Wraps the current album as a one-item import list; the chat opens only if
					// the application holds a group, and any exception is printed and swallowed.
					mImportAlbumList.add(currentAlbumEntity);

					mDecorationApplication.setmImportAlbumList(mImportAlbumList);
					if (mDecorationApplication.getmGroupEntity() != null) {
						UIHelper.actionJump2GroupNewChat(this,mDecorationApplication.getmGroupEntity().groupId, mDecorationApplication.getmGroupEntity().title, 3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	//检查用户是否登录
	private void shareToGroupCheckUserLogin() {
		if(LoginFetcher.isLogin()){// 登录后才能分享到群
			UIHelper.showShareGroup(this);
		}else{
			// When not logged in, the login screen opens with request code 1000, and an OK result
			// for that code opens the group share screen in onActivityResult.
			UIHelper.actionEnterLogin(this, 1000);
		}
	}
}
