/*
 * Shows the locally stored photos from MultiMediaListFetcher in a grid, takes new photos with the
 * camera and sends them through a crop screen, and offers an edit mode where taps select photos
 * for a confirmed batch delete. Edit mode lives in four places that must stay in step:
 * isEditBoolean, the adapter's editable flag, the right button's label and which bottom bar is
 * visible; editPic, onKeyDown and UpdateFace each set all four. filePath carries the target file
 * from the camera result (request 1) to the crop result (request 2), and it is saved in the
 * instance state so it survives recreation. UpdateFace runs on resume and after a delete; it
 * reloads the adapter and shows a placeholder when the list is empty.
 */
package com.dortavel.decoration;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.adapter.CameraPhotoListAdapter;
import com.dortavel.decoration.domain.MultiMedia;
import com.dortavel.decoration.fetcher.MultiMediaListFetcher;
import com.dortavel.decoration.image.LocalImageLoader;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.MessageTipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraPhotoListActivity extends BaseActivity {

	private GridView mListview ;
	private DisplayMetrics dm ;
	private CameraPhotoListAdapter photoListAdapter;
	MultiMediaListFetcher mListFetcher;
	private String filePath;
	private Vibrator mVibrator;
	/**
	 * Flipped by editPic, and forced back to false by onKeyDown and by UpdateFace when the grid is
	 * empty.
	 */
	private Boolean isEditBoolean = false ;
	private TextView tv_rightBtn;
	private RelativeLayout rlly_delete ;
	/**
	 * Count of photos selected in edit mode; it is zeroed on entering edit mode and after a
	 * delete, and each tap changes it by one.
	 */
	private int deleteTotal = 0 ;
	private RelativeLayout camera_photolist_toolbar ;
	private TextView tv_delete_tips ;
	/**
	 * List the adapter shows while in edit mode; UpdateFace hands it to the adapter instead of
	 * refetching.
	 */
	private List<MultiMedia> listDelete = new ArrayList<MultiMedia>() ;
	private Button btn_delete ;
	private MessageTipDialog deleteDialog ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring filePath lets a camera or crop result that arrives after the activity was
		// recreated still find its file.
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString("filePath");
		}
		CloseActivityClass.activityList.add(this);
		setContentView(R.layout.activity_camera_photo_list);
       
		// init must run first because setupViews uses the mListFetcher and dm it creates.
		init();
		setupViews();
	}
	
    private void init(){
    	mListFetcher = new MultiMediaListFetcher(this);
		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup nav_toolbar = (ViewGroup) this
				.findViewById(R.id.nav_toolbar);
		tv_rightBtn = (TextView) getLayoutInflater().inflate(
				R.layout.head_basic_navtools_basic_button, null);
		// This label text is also what editPic tests to decide which way it is toggling.
		tv_rightBtn.setText("编辑");
		nav_toolbar.addView(tv_rightBtn);
		rlly_delete = (RelativeLayout) findViewById(R.id.rlly_delete);
		tv_delete_tips = (TextView) findViewById(R.id.tv_delete_tips);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		camera_photolist_toolbar = (RelativeLayout) findViewById(R.id.camera_photolist_toolbar);
		
		deleteDialog = new MessageTipDialog(this, R.style.notitle_dialog, "提示", "确定要删除吗？", "取消", "删除");
		deleteDialog.setOnSelectListener(new MessageTipDialog.OnSelectListener() {
			
			@Override
			public void ClickBtnRight() {
				listDelete = photoListAdapter.getmList();
				// Iterating from the end keeps the indexes still to be visited valid; with photos
				// 1 and 2 selected, a forward pass would remove 1, shift old 2 down to index 1 and
				// skip it.
				for(int i = listDelete.size()-1; i>=0; i--) {	//倒序遍历删除,否则有BUG
					if(listDelete.get(i).bSelect) {
						mListFetcher.removeMedia(i);
						listDelete.remove(i);
					}
				}
				
				// Nothing is selected after the delete, so the counter and tip are reset before
				// UpdateFace redraws.
				deleteTotal = 0 ;
				String deleteText = String.format(getString(R.string.select_photo_number), deleteTotal);
				tv_delete_tips.setText(deleteText);
				UpdateFace() ;
				deleteDialog.dismiss();
			}
			
			@Override
			public void ClickBtnLeft() {
				deleteDialog.dismiss();
			}
		});
    }

	
    private void setupViews(){
    	mListview = (GridView)findViewById(R.id.myGrid);
    	photoListAdapter = new CameraPhotoListAdapter(this, mListFetcher.fetchObjects(),dm);
		mListview.setAdapter(photoListAdapter);
		mListview.setOnScrollListener(mScrollListener );
		mListview.setOnItemClickListener(listener);
		mListview.setOnItemLongClickListener(longClickable);
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.grid_photoButton:
			// The file name is the current time in milliseconds under photoCacheDir; it is kept in
			// filePath so onActivityResult can find the captured image.
			filePath = mListFetcher.photoCacheDir + "/" + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			intent.putExtra("camerasensortype", 0);
			// Request code 1 sends the result on to the crop step in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_delete:
			// The confirm dialog only opens when at least one photo is selected.
			if(deleteTotal==0){
				UIHelper.makeText(this, "您还未选中任何要删除的照片");
			}else{
				deleteDialog.show();
			}
			break;
		case R.id.nav_toolbar:
		case R.id.navtools_rightbutton:
			editPic() ;
			break ;
		default:
			super.onClick(v);
			break;
		}

	}
	
	/**
	 * Toggles edit mode with a 50 ms vibration; it is reached from the toolbar, the right button
	 * and a long press.
	 */
	private void editPic(){
		mVibrator.vibrate(50);
		isEditBoolean = !isEditBoolean ;
		photoListAdapter.isEditable(isEditBoolean) ;
		// The button label, not isEditBoolean, picks the branch; entering edit mode swaps the
		// toolbar for the delete bar, zeroes the counter and loads listDelete from the fetcher.
		if(tv_rightBtn.getText().toString().equals("编辑")){
			tv_rightBtn.setText("取消");
			camera_photolist_toolbar.setVisibility(View.GONE) ;
			rlly_delete.setVisibility(View.VISIBLE) ;
			deleteTotal = 0 ;
			String deleteText = String.format(getString(R.string.select_photo_number), deleteTotal);
			tv_delete_tips.setText(deleteText);
			listDelete = mListFetcher.fetchObjects() ;
		}else{
			tv_rightBtn.setText("编辑");
			camera_photolist_toolbar.setVisibility(View.VISIBLE) ;
			rlly_delete.setVisibility(View.GONE) ;
		}
	}
	
	/**
	 * The adapter's busy flag is set only while the grid is flinging; each state change is
	 * followed by a redraw.
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 开启
				photoListAdapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 开启
				photoListAdapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// 禁止
				photoListAdapter.setFlagBusy(true);
				break;
			}
			photoListAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// In edit mode a tap toggles bSelect and moves deleteTotal by one, so the count
			// matches the selection as long as it started at zero with nothing selected.
			if(photoListAdapter.getEditable()){
				MultiMedia multiMedia = (MultiMedia) photoListAdapter.getItem(position) ;
				if(multiMedia.bSelect==true){
					multiMedia.bSelect=false ;
					deleteTotal -- ;
				}else{
					multiMedia.bSelect=true ;
					deleteTotal ++ ;
				}
				String deleteText = String.format(getString(R.string.select_photo_number), deleteTotal);
				tv_delete_tips.setText(deleteText);
				listDelete = photoListAdapter.getmList() ;
				photoListAdapter.notifyDataSetChanged() ;
			}else{
				// Outside edit mode a tap opens CameraAudioActivity for the pkid of the tapped
				// photo in the fetcher's list.
				Intent intent = new Intent();
				intent.setClass(CameraPhotoListActivity.this, CameraAudioActivity.class);
				intent.putExtra(MultiMedia.class.getSimpleName(), mListFetcher.fetchObjects().get(position).pkid);
				startActivity(intent);
			}	
		}
	};
	
	AdapterView.OnItemLongClickListener longClickable = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {  
        	editPic();
            // Returning true consumes the long press, so the item click listener does not also
            // fire for it.
            return true;
        }
    };
	
	@Override
	protected void onDestroy() {
		LocalImageLoader imageLoader = photoListAdapter.getImageLoader();
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifReturn;
		// super.onKeyDown is not called on this path, so Back skips its default handling; the
		// selection count is left as it was.
		if (keyCode == KeyEvent.KEYCODE_BACK && photoListAdapter.getEditable()) {
			// leave edit mode instead of closing the screen
			photoListAdapter.isEditable(false) ;
			isEditBoolean = false ;
			tv_rightBtn.setText("编辑");
			camera_photolist_toolbar.setVisibility(View.VISIBLE) ;
			rlly_delete.setVisibility(View.GONE) ;
			ifReturn = false ;
		}else{
			ifReturn = super.onKeyDown(keyCode, event);
		}
		return ifReturn;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume.
		UpdateFace();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 1:
			// Request 1 is the camera result; a successful capture goes to the crop screen under
			// request 2.
			if(resultCode == RESULT_OK && filePath.length() != 0){
				UIHelper.showCutImageActivity(this, filePath, 2);
			}
			break;
		case 2:
			if(resultCode == RESULT_OK){
				// Request 2 is the crop result: on success the photo is saved and its returned id
				// opens the audio screen; result code 10 starts a fresh capture with a new file
				// name.
				int id = mListFetcher.saveNewPhoto(filePath);
				UIHelper.showCameraAudioActivity(this, id, filePath);
			}else if(resultCode == 10){
				// retake the photo
				filePath = mListFetcher.photoCacheDir + "/" + System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
				intent.putExtra("camerasensortype", 0);
				startActivityForResult(intent, 1);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    /**
     * In edit mode it shows listDelete, otherwise a fresh fetch; an empty list shows the
     * placeholder, hides the edit button and forces edit mode off.
     */
    public void  UpdateFace(){
		if(photoListAdapter.getEditable()){
			photoListAdapter.setList(listDelete) ;			
		}else{
			photoListAdapter.setList(mListFetcher.fetchObjects()) ;
		}
		if(photoListAdapter.getCount() == 0){
			findViewById(R.id.no_photo_button).setVisibility(View.VISIBLE) ;
			findViewById(R.id.myGrid).setVisibility(View.GONE) ;
			tv_rightBtn.setVisibility(View.GONE) ;
			isEditBoolean = false ;
			photoListAdapter.isEditable(isEditBoolean) ;
			tv_rightBtn.setText("编辑");
			camera_photolist_toolbar.setVisibility(View.VISIBLE) ;
			rlly_delete.setVisibility(View.GONE) ;
			
		}else{
			findViewById(R.id.no_photo_button).setVisibility(View.GONE) ;
			findViewById(R.id.myGrid).setVisibility(View.VISIBLE) ;
			tv_rightBtn.setVisibility(View.VISIBLE) ;
		}
		
    }

}
