/*
 * Full-screen viewer that pages through an album list one image at a time, using three
 * TouchImageView children of a ViewFlipper. initData reads "position" plus "album_category" (or,
 * failing that, "author") from the Intent, rebuilds the list through AlbumListFetcher, and loads
 * the starting image into the first view. A fling callback from any of the three views moves
 * currentIndex one step and loads the new image into the next view in the rotation tracked by
 * currentView. It then flips to that view with a slide animation. The favorite and share buttons
 * act on the item at currentIndex; back or the view's close callback finishes the activity.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dortavel.decoration.domain.AlbumItem;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.fetcher.AlbumListFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.widget.TouchImageView;

public class AlbumDetailsDealFullActivity extends BaseActivity implements 
																					TouchImageView.OnTouchImageViewListener,TouchImageView.OnImageLeftFlyingListener,
																					TouchImageView.OnImageRightFlyingListener{
	protected TouchImageView imageView;
	protected TouchImageView imageView1;
	protected TouchImageView imageView2;
	
	protected AlbumListFetcher mListFetcher;
	protected CPList mAlbumCategory = null;
	
	private Animation slideLeftIn;  
	private Animation slideLeftOut;  
	private Animation slideRightIn;  
	private Animation slideRightOut;
	private ViewFlipper viewFlipper;  
	/**
	 * Position in the fetched list; valid values run from 0 to maxIndex - 1.
	 */
	private int currentIndex = 0;
	/**
	 * Number of items in the list, read once in initData and used to bound forward flings.
	 */
	private int maxIndex = 0;
	private int currentView = 0;//当前可见view
	
	
	String author = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_details_deal_full);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Zoom is reset and each image refit on every resume, and the favorite button is re-read
		// for the current item.
		imageView.reSetCurrentZoom();
		imageView1.reSetCurrentZoom();
		imageView2.reSetCurrentZoom();
		imageView.fitImageToView();
		imageView1.fitImageToView();
		imageView2.fitImageToView();
		
		AlbumItem currItem = mListFetcher.fetchObjects().get(currentIndex);
		findViewById(R.id.album_collect).setSelected(currItem.isInFavorites());
	}
	
	private void initData(){
		imageView = (TouchImageView) findViewById(R.id.zero);
		imageView.setOnTouchImageViewListener(this);
		imageView.setOnImageLeftFlying(this);
		imageView.setOnImageRightFlying(this);
		imageView1 = (TouchImageView) findViewById(R.id.one);
		imageView1.setOnTouchImageViewListener(this);
		imageView1.setOnImageLeftFlying(this);
		imageView1.setOnImageRightFlying(this);
		
		imageView2 = (TouchImageView) findViewById(R.id.two);
		imageView2.setOnTouchImageViewListener(this);
		imageView2.setOnImageLeftFlying(this);
		imageView2.setOnImageRightFlying(this);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);  
		slideLeftIn = AnimationUtils.loadAnimation(AlbumDetailsDealFullActivity.this,   
				R.anim.slide_left_in);  
		slideLeftOut = AnimationUtils.loadAnimation(AlbumDetailsDealFullActivity.this,   
				R.anim.slide_left_out);  
		slideRightIn  = AnimationUtils.loadAnimation(AlbumDetailsDealFullActivity.this,   
				R.anim.slide_right_in);  
		slideRightOut  = AnimationUtils.loadAnimation(AlbumDetailsDealFullActivity.this,   
				R.anim.slide_right_out);  
		// These fade animations apply only until the first fling, which replaces them with the
		// slide pair for its direction.
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, 
		        android.R.anim.fade_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
		        android.R.anim.fade_out));
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The bundle is read without a null check, so the activity must be started with extras;
		// "author" serves as the list name only when no "album_category" is given.
		author = bundle.getString("author");
		currentIndex = bundle.getInt("position");
		//获取当前查看的图片列表
		String categoryName =bundle.getString("album_category");
		if(categoryName!=null){
			mAlbumCategory = CPList.listWithName(categoryName);
		}else if(author!=null){
			mAlbumCategory = CPList.listWithName(author);
		}
		
		mListFetcher = new AlbumListFetcher(this, mAlbumCategory);
		// The size is read once here; forward flings compare against it.
		maxIndex = mListFetcher.fetchObjects().size();
		//加载当前图片
		SharedImageFetcher.getSharedFetcher(this).loadImage(mListFetcher.fetchObjects().get(currentIndex).image, imageView);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same close path as the image view before the default key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onOnTouchImageViewClose();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onOnTouchImageViewClose() {
		finish();
	}
	
	//上一张照片
	@Override
	public void onOnImageLeftFlyingListener() {
		viewFlipper.setInAnimation(slideLeftIn);  
		viewFlipper.setOutAnimation(slideLeftOut);
		
		// The button is first set for the item being left; at index 0 it keeps that state and only
		// a toast is shown.
		AlbumItem currItem = mListFetcher.fetchObjects().get(currentIndex);
		findViewById(R.id.album_collect).setSelected(currItem.isInFavorites());
		
		if(currentIndex>0){
			currentIndex--;
			currItem = mListFetcher.fetchObjects().get(currentIndex);
			findViewById(R.id.album_collect).setSelected(currItem.isInFavorites());
	    	// Going back rotates views 0 → 1 → 2 → 0 and loads the new image into the view that
	    	// becomes current; for example, currentView 0 at currentIndex 5 becomes currentView 1,
	    	// with item 4 loaded into imageView1.
	    	if(currentView == 0){
	    		currentView = 1;
	    		SharedImageFetcher.getSharedFetcher(this).loadImage(mListFetcher.fetchObjects().get(currentIndex).image, imageView1);
	    	}else if (currentView == 1){
	    		currentView = 2;
	    		SharedImageFetcher.getSharedFetcher(this).loadImage(mListFetcher.fetchObjects().get(currentIndex).image, imageView2);
	    	}else{
	    		currentView = 0;
	    		SharedImageFetcher.getSharedFetcher(this).loadImage(mListFetcher.fetchObjects().get(currentIndex).image, imageView);
	    	}
	    	Log.v("ImageViewFlipper", "Current View: "+currentView);
	    	viewFlipper.showNext();
		}else{
			Toast.makeText(getApplicationContext(), "已到第一页", 
								Toast.LENGTH_SHORT).show();
		}
	}

	//下一张照片
	@Override
	public void onOnImageRightFlyingListener() {
		viewFlipper.setInAnimation(slideRightIn);  
		viewFlipper.setOutAnimation(slideRightOut);
		
		AlbumItem currItem = mListFetcher.fetchObjects().get(currentIndex);
		findViewById(R.id.album_collect).setSelected(currItem.isInFavorites());
		// Stops at maxIndex - 1; in a 10-item list, index 9 is the last, and a fling there shows
		// the last-page toast.
		if(currentIndex<maxIndex - 1){
			currentIndex++;
			currItem = mListFetcher.fetchObjects().get(currentIndex);
			findViewById(R.id.album_collect).setSelected(currItem.isInFavorites());
	    	// Going forward rotates the other way, 0 → 2 → 1 → 0, paired with showPrevious; for
	    	// example, from currentView 0 at currentIndex 5, item 6 is loaded into imageView2.
	    	if(currentView == 0){
	    		currentView = 2;
	    		SharedImageFetcher.getSharedFetcher(this).loadImage(mListFetcher.fetchObjects().get(currentIndex).image, imageView2);
	    	}else if (currentView == 2){
	    		currentView = 1;
	    		SharedImageFetcher.getSharedFetcher(this).loadImage(mListFetcher.fetchObjects().get(currentIndex).image, imageView1);
	    	}else{
	    		currentView = 0;
	    		SharedImageFetcher.getSharedFetcher(this).loadImage(mListFetcher.fetchObjects().get(currentIndex).image, imageView);
	    	}
	    	Log.v("ImageViewFlipper", "Current View: "+currentView);
	    	viewFlipper.showPrevious();
		}else{
			Toast.makeText(getApplicationContext(), "已到最后一页", 
								Toast.LENGTH_SHORT).show();
		}
		
	}

	// ---------------------------------------------------------------
	// button: 
	
	@Override /* implements OnClickListener */
	public void onClick(View v) {
			// Each click first reads the item at currentIndex, so the buttons act on the image
			// most recently flung to.
			AlbumItem currItem = mListFetcher.fetchObjects().get(currentIndex);
			switch (v.getId()) {
			case R.id.album_collect: // collect
				actionToggleFavorites(currItem, v);
				break;
			case R.id.albm_sharepic: // share pic
				actionSharePicture(currItem);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	
	private void actionToggleFavorites(AlbumItem currItem, View v) {
		if (currItem.isInFavorites()) {
			currItem.removeFromFavorites();
			v.setSelected(false);
		}else {
			currItem.saveToFavorites();
			v.setSelected(true);
		}
	}
	
	private void actionSharePicture(AlbumItem currItem) {
		Bitmap bmp = null;
		// Picks the view named by currentView, the one that received the current image; sharing
		// does nothing if that view has no drawable yet.
		BitmapDrawable bmpDrawable = (BitmapDrawable) (currentView == 0 ? imageView : currentView == 1 ? imageView1 : imageView2).getDrawable();
		if (bmpDrawable != null) {
			bmp = bmpDrawable.getBitmap();
		}
		if (bmp != null) {
			String titleString = "装修宝典-图库分享";
			if (currItem.title != null && currItem.title.length() > 0) {
				titleString = currItem.title;
			}
			actionShareDialog(titleString, null, null, bmp);
		}
	}
}
