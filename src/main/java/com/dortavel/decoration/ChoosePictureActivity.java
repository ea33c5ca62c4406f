/*
 * Lets the user pick one or several JPEG or PNG images from the device's media store, grouped by
 * folder, and returns the chosen paths to the calling screen. A cursor loader queries the images,
 * and onLoadFinished groups the files that still exist by parent directory into picMap. The grid
 * then shows the folder ending in DCIM/Camera, and a drop-down popup built from picMap's keys lets
 * the grid switch to another folder. The shared list tempSelected holds the selection, capped by
 * maxcount, which initData derives from the intent's "type" extra. Grid position 0 starts the
 * camera (request 200); single picks and camera photos go through another screen under request
 * 100, whose result onActivityResult returns.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.adapter.ChooseFolderAdapter;
import com.dortavel.decoration.adapter.ChoosePicAdapter;
import com.dortavel.decoration.entity.PictrueFolderEntity;
import com.dortavel.decoration.fetcher.MultiMediaListFetcher;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.UIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ChoosePictureActivity extends Activity implements View.OnClickListener {
	private ChoosePictureActivity mContext = this;
	private GridView gv_pics;
	private ChoosePicAdapter adapter;
	private RelativeLayout inc_top;
	private TextView tv_cancel, tv_choose_file, tv_done;

	private PopupWindow popupWindow;
	private ListView lv_choose_folder;
	private ChooseFolderAdapter folderAdapter;

	/**
	 * Cap on tempSelected's size: 1 for type 0, 5 for type 1, and the remaining import quota for
	 * type 2; any other type leaves it at 0, and every value of 1 or less makes grid taps use
	 * single selection.
	 */
	private int maxcount;
	/**
	 * Mode from the intent's "type" extra; 0 means single selection with no preview bar, and any
	 * other value shows the preview bar and returns a path list.
	 */
	private int type;
	/**
	 * Selected image paths in tap order, handed to the grid adapter through setSelectedList; when
	 * type is not 0, initData replaces it with the caller's "LIST" extra.
	 */
	private List<String> tempSelected = new ArrayList<String>();

	private RelativeLayout rlyt_preview;
	private TextView tv_preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_picture);

		// 必须在setContentView之后执行
		initUI();
		// The popup and folderAdapter must exist before initData starts the loader, because
		// onLoadFinished calls folderAdapter.setSelectedFolder.
		initPopuwindow();
		// 必须在setContentView之后执行
		initData();

	}
	/**
	 * Caller-supplied name echoed back as the "pageName" extra of the request-100 result; null if
	 * the intent lacks it.
	 */
	private String pageName = "";
	private void initUI() {
		inc_top = (RelativeLayout) findViewById(R.id.inc_top);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_choose_file = (TextView) findViewById(R.id.tv_choose_file);
		tv_done = (TextView) findViewById(R.id.tv_done);
		gv_pics = (GridView) findViewById(R.id.gv_pics);
		rlyt_preview= (RelativeLayout) findViewById(R.id.rlyt_preview);
		tv_preview = (TextView) findViewById(R.id.tv_preview);

		tv_cancel.setOnClickListener(this);
		tv_choose_file.setOnClickListener(this);
		tv_done.setOnClickListener(this);
		tv_preview.setOnClickListener(this);

		adapter = new ChoosePicAdapter(mContext);
		gv_pics.setAdapter(adapter);
		// 监听GridView中item点击事件
		gv_pics.setOnItemClickListener(itemClickListener);
	}

	private void initData() {
		type = getIntent().getIntExtra("type", 0);
		pageName = getIntent().getStringExtra("pageName");
		if(type == 0){// 单张选择
			maxcount = 1;
			tv_done.setText("下一步");
		}else{
			if (type == 1) {
				maxcount = 5;
			}else if(type ==2){
				// Remaining import capacity; for example, if MAX_IMPORT_CONTENT were 9 with 4
				// already chosen, maxcount becomes 5.
				maxcount = DecorationApplication.MAX_IMPORT_CONTENT -DecorationApplication.mApp.getCurrSelImportNum();
			}
			tv_done.setText("完成");
			// The earlier selection is restored, so paths the caller already holds count against
			// maxcount.
			tempSelected = getIntent().getStringArrayListExtra("LIST");
			// A missing extra yields null, so an empty list is substituted to keep the later
			// size() and add() calls valid.
			if (tempSelected == null)
				tempSelected = new ArrayList<String>();
			rlyt_preview.setVisibility(tempSelected.size()>0?View.VISIBLE:View.GONE);
			tv_preview.setText("预览("+tempSelected.size()+")");

		}
		adapter.setSelectedList(tempSelected);
		// Loader id 0 is the one destroyed in onDestroy; its cursor arrives in
		// loaderCallbacks.onLoadFinished.
		getLoaderManager().initLoader(0, null, loaderCallbacks);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getLoaderManager().destroyLoader(0);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;

		case R.id.tv_done:
			if (tempSelected.size() == 0) {
				UIHelper.showToastShort(mContext, "请至少选择一张图片");
			} else {
				// With maxcount 1 the single path goes to UIHelper.showPictrueCutActivity under
				// request code 100, and the result is returned from onActivityResult instead of
				// here.
				if (maxcount == 1) {
					UIHelper.showPictrueCutActivity(mContext, tempSelected.get(0), 100);


				} else {
					Intent data = new Intent();
					// The cast holds because tempSelected is only ever assigned ArrayList
					// instances.
					data.putStringArrayListExtra("infoList", (ArrayList<String>)tempSelected);
					setResult(RESULT_OK, data);
					mContext.finish();
				}
			}
			break;
		case R.id.tv_choose_file:
			// The folder list is rebuilt each time the popup opens; before the first load finishes
			// keySet is null and getFolders returns an empty list.
			folderAdapter.setList(getFolders(keySet));
			popupWindow.showAsDropDown(inc_top);
			break;
		case R.id.tv_preview:// 进入预览
			UIHelper.showPreviewActivity(mContext, tempSelected);
			break;
		default:
			break;
		}
	}
	/**
	 * Maps each image directory's absolute path to its image paths; the TreeMap keeps the keys in
	 * lexicographic order, so folders appear sorted.
	 */
	private Map<String, List<String>> picMap = new TreeMap<String, List<String>>(
			new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					return lhs.compareTo(rhs);
				}

			});
	/**
	 * Live key view of picMap, assigned when the loader first finishes and null before that.
	 */
	private Set<String> keySet;

	private void initPopuwindow() {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_choose_folder, null);
		lv_choose_folder = (ListView) convertView.findViewById(R.id.lv_choose_folder);
		View view_dim = convertView.findViewById(R.id.view_dim);
		// Touching the dimmed area closes the popup; returning false lets the touch continue to
		// other handlers.
		view_dim.setOnTouchListener(touchListener);
		// One listener serves both the folder list and the grid, and onItemClick tells them apart
		// by the parent view.
		lv_choose_folder.setOnItemClickListener(itemClickListener);
		folderAdapter = new ChooseFolderAdapter(mContext);
		lv_choose_folder.setAdapter(folderAdapter);

		// The final true makes the popup focusable.
		popupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true) {
			@Override
			public void dismiss() {
				super.dismiss();

			}
		};

		popupWindow.setTouchable(true);

		// A background drawable is set along with outside touchability so that touches outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		popupWindow.setOutsideTouchable(true);

	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			popupWindow.dismiss();
			return false;
		}
	};

	private ItemClickListener itemClickListener = new ItemClickListener();

	/**
	 * lastView remembers the last tapped grid cell so that single selection can hide that cell's
	 * overlay when another cell is chosen.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		private View lastView;
		private RelativeLayout rlyt_fuzzy;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (parent == lv_choose_folder) {
				popupWindow.dismiss();
				PictrueFolderEntity folderEntity = folderAdapter.getItem(position);
				// Switching folders replaces only the grid's data; tempSelected keeps paths chosen
				// in other folders.
				List<String> PicList = picMap.get(folderEntity.dirPath);
				folderAdapter.setSelectedFolder(folderEntity.dirPath);
				adapter.setList(PicList);
				gv_pics.setSelection(0);
				adapter.notifyDataSetInvalidated();
				tv_choose_file.setText(folderEntity.folderName);
			} else if (parent == gv_pics) {
				// Position 0 is the camera entry; it is refused only in multi-select once the cap
				// is reached, for example 5 of 5 with type 1.
				if (position == 0) {
					if (maxcount > 1 && tempSelected.size() >= maxcount) {
						UIHelper.showToastShort(mContext, "只能选择" + maxcount + "张");
					} else {
						takePhoto();
					}
				} else {
					// The cell's rlyt_fuzzy overlay visibility serves as its selected state, so a
					// visible overlay means the tap deselects.
					String path = adapter.getItem(position);
					rlyt_fuzzy = (RelativeLayout) view.findViewById(R.id.rlyt_fuzzy);
					if (rlyt_fuzzy.getVisibility() == View.VISIBLE) {
						rlyt_fuzzy.setVisibility(View.GONE);
						tempSelected.remove(path);

					} else if (rlyt_fuzzy.getVisibility() == View.GONE) {
						// Multi-select adds only while below the cap; with maxcount 5, the sixth
						// selection shows a toast instead.
						if (maxcount>1) {
							if (tempSelected.size() < maxcount) {
								rlyt_fuzzy.setVisibility(View.VISIBLE);
								tempSelected.add(path);
							} else {
								UIHelper.showToastShort(mContext, "只能选择" + maxcount + "张");
							}
						} else {
							// Single selection drops the previous choice and hides the overlay on
							// the previously tapped cell, so only one cell shows as selected.
							tempSelected.clear();
							if (lastView != null && lastView != view) {
								View tempRl = lastView.findViewById(R.id.rlyt_fuzzy);
								tempRl.setVisibility(View.GONE);
							}
							rlyt_fuzzy.setVisibility(View.VISIBLE);
							tempSelected.add(path);

						}
					}
					// The preview bar exists only outside type 0; it hides when nothing is
					// selected, and its label shows the count.
					if(type !=0){
						rlyt_preview.setVisibility(tempSelected.isEmpty()?View.GONE:View.VISIBLE);
						tv_preview.setText("预览(" + tempSelected.size() + ")");
					}

					if (view != lastView) {
						lastView = view;
					}
				}
			}
		}

	}

	/**
	 * Builds one entry per directory: the text after the last slash, the picture count and the
	 * first path; for example, "/sdcard/DCIM/Camera" gives folderName "Camera". get(0) succeeds
	 * because every list in picMap is created holding one path.
	 */
	private List<PictrueFolderEntity> getFolders(Set<String> set) {
		List<PictrueFolderEntity> list = new ArrayList<PictrueFolderEntity>();
		if (set != null) {
			for (String dir : set) {
				PictrueFolderEntity folderEntity = new PictrueFolderEntity();
				folderEntity.folderName = dir.substring(dir.lastIndexOf("/") + 1);
				folderEntity.picCount = picMap.get(dir).size();
				folderEntity.dirPath = dir;
				folderEntity.firstPath = picMap.get(dir).get(0);
				list.add(folderEntity);
			}
		}
		return list;
	}

	/**
	 * Asks a camera app to write a JPEG named by the current millisecond time under photoCacheDir,
	 * keeping the path in filePath for request 200.
	 */
	private void takePhoto() {
		MultiMediaListFetcher mListFetcher = new MultiMediaListFetcher(mContext);
		filePath = mListFetcher.photoCacheDir + "/" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		intent.putExtra("camerasensortype", 0);
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored and leave the screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 200:
				// The camera photo is passed to UIHelper.showCutImageActivity, whose result also
				// arrives as request 100.
				UIHelper.showCutImageActivity(mContext, filePath, 100);
				break;
			case 100:
				String path = (String) (data.getExtras().get("path"));
				if(type !=0){
					// In multi-select modes the returned path joins the selection, but with
					// maxcount 1 it replaces it; type 0 returns only the incoming extras.
					if (maxcount == 1)
						tempSelected.clear();
					tempSelected.add(path);
					data.putStringArrayListExtra("infoList", (ArrayList<String>)tempSelected);
				}
				// The incoming intent is reused as the result, so its "path" extra also reaches
				// the caller.
				data.putExtra("pageName", pageName);
				setResult(RESULT_OK, data);
				mContext.finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Output path of the latest camera launch, read when request 200 returns.
	 */
	private String filePath;

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// Selects external images whose MIME type is JPEG or PNG, sorted by modification date
			// in ascending order.
			CursorLoader loader = new CursorLoader(mContext, mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{
					"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			while (data.moveToNext()) {
				String path = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
				// Rows are also filtered by extension, in lower case and upper case only; for
				// example, a path ending ".Jpg" is skipped.
				if (!(path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".JPG")
						|| path.endsWith(".PNG") || path.endsWith(".JPEG"))) {
					continue;
				}
				File file = new File(path);
				// Rows whose file is gone from disk are dropped.
				if (file.exists()) {
					File parentFile = file.getParentFile();
					String dirPath = parentFile.getAbsolutePath();
					// Paths are grouped under the parent directory's absolute path, either
					// appended to its list or starting a new one-element list.
					if (picMap.containsKey(dirPath)) {
						List<String> list = picMap.get(dirPath);
						if (list == null)
							list = new ArrayList<String>();
						list.add(path);
					} else {
						List<String> list = new ArrayList<String>();
						list.add(path);
						picMap.put(dirPath, list);
					}
				}

			}
			keySet = picMap.keySet();

			// The first sorted key ending in DCIM/Camera fills the grid and marks that folder as
			// selected in the popup; if none matches, the grid's list is not set here.
			for (String key : keySet) {
				if (key.endsWith("DCIM/Camera")) {
					adapter.setList(picMap.get(key));
					folderAdapter.setSelectedFolder(key);
					break;
				}
			}
			// The label reads "Camera" whether or not a matching folder was found.
			tv_choose_file.setText("Camera");
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	};


}
