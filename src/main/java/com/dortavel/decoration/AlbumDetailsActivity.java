/*
 * Shows one album's images in a swipeable pager and lets the user favorite, share, save or open
 * the author of the image on screen. onCreate reads the start index and list name from the Intent,
 * builds the list through AlbumListFetcher and hands it to AlbumDetailsAdapter. It then posts
 * loadImageFirstRunnable so the pager jumps to that index. currentIndex is the shared state:
 * onPageSelected keeps it in step with the pager, and the button handlers, the save thread and
 * refreshFavoritesStatus all read the item at that index from the adapter's data_List. A tap on a
 * page image opens AlbumDetailsDealFullActivity at the same position and list.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavel.decoration.adapter.AlbumDetailsAdapter;
import com.dortavel.decoration.domain.AlbumItem;
import com.dortavel.decoration.domain.AuthorItem;
import com.dortavel.decoration.domain.CPList;
import com.dortavel.decoration.fetcher.AlbumListFetcher;
import com.dortavel.decoration.image.ImageFetcher;
import com.dortavel.decoration.image.SharedImageFetcher;
import com.dortavel.decoration.util.Utils;

import java.net.URL;
import java.util.List;

public class AlbumDetailsActivity extends BaseActivity implements AlbumListFetcher.AlbumListFetcherListener,ViewPager.OnPageChangeListener,
		View.OnClickListener{
	protected AlbumDetailsAdapter detailsAdapter; //The adapter for data storage.
	protected ImageFetcher mFetcher;
	protected AlbumListFetcher mListFetcher;
	protected ViewPager mImagePager;
	protected TextView pageTextView;
	protected CPList mAlbumCategory = null;
	protected int currentIndex = -1; //if it's -1, will set from Intent extras
	protected TextView rightBtn;//个人按钮
	private ImageView saveImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_details);
		// Only a value still below zero, such as the -1 default, is replaced by the Intent's
		// "index" extra, which itself falls back to 0.
		if (currentIndex < 0) {
			currentIndex = getIntent().getIntExtra("index", 0);
		}
		String categoryString = getIntent().getStringExtra("album_category");
		// The list is built only when nothing has set it yet and a name was passed; a name
		// beginning with "Favorites." gets newest-first order through i.idx descending.
		if (mAlbumCategory == null) {
			if (categoryString != null) {
				mAlbumCategory = CPList.listWithName(categoryString);
				if (categoryString.indexOf("Favorites.") == 0) {
					mAlbumCategory.orderby = " ORDER BY i.idx DESC";
				}
			}
		}
		mFetcher = SharedImageFetcher.getSharedFetcher(this);

		mImagePager = (ViewPager) this.findViewById(R.id.detagallery); 
		mImagePager.setOnPageChangeListener(this);
		initData();
		initTitleBar();
		// The 100 ms post runs the jump after onCreate returns; the runnable then selects the
		// start page and loads its image.
		mHandler.postDelayed(loadImageFirstRunnable, 100);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The favorite flag is re-read on every return, since the full-view activity can toggle
		// favorites on the same items.
		refreshFavoritesStatus();
	}

	/**
	 * The list is fetched synchronously with fetchObjects, and this activity becomes the adapter's
	 * click listener so page taps come back to onClick.
	 */
	private void initData(){
		mListFetcher = new AlbumListFetcher(this, mAlbumCategory);
		pageTextView = (TextView)findViewById(R.id.page_text_view);
		detailsAdapter = new AlbumDetailsAdapter();
		detailsAdapter.clickListener = this;
		detailsAdapter.setList(mListFetcher.fetchObjects());
		mImagePager.setAdapter(detailsAdapter);
		
		saveImageView = (ImageView) findViewById(R.id.album_download);
		saveImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The download runs on a new thread because it opens a network stream; without
				// external storage only an alert is shown.
				if(Utils.existSDcard()){
					new Thread(saveFileRunnable).start();
				}else{
					new AlertDialog.Builder(AlbumDetailsActivity.this).setTitle("标题")
					.setMessage("简单消息框").setPositiveButton("确定", null).show();
				}
				
			}
		});
	}

	// ---------------------------------------------------------------
	// button: 
	
	protected void initTitleBar(){
		// Whether this button is visible is decided per page in onPageSelected, depending on
		// whether the item has an author.
		ViewGroup toolbar = (ViewGroup) findViewById(R.id.nav_toolbar);
		rightBtn = (TextView) getLayoutInflater().inflate(R.layout.navtools_basic_button, null);
		rightBtn.setText("个人");
		toolbar.addView(rightBtn);
	}

	
	// ------------------------------------------------------------------------------------
	// Listener: 

	@Override /* implements OnClickListener */
	public void onClick(View v) {
		// Page images carry their AlbumItem as tag, the same tag onPageSelected searches with
		// findViewWithTag, so a tagged ImageView means a page tap; other views are dispatched by
		// id, and unknown ids go to BaseActivity.
		if (v instanceof ImageView && (v.getTag() instanceof AlbumItem)) {
			switchImageviewToGallery(); 
		}else {
			switch (v.getId()) {
			case R.id.album_collect: // collect
				actionToggleFavorites(detailsAdapter.data_List.get(currentIndex), v);
				break;
			case R.id.albm_sharepic: // share pic
				actionSharePicture(detailsAdapter.data_List.get(currentIndex));
				break;
			case R.id.navtools_rightbutton:// 个人
				actionShowPersonalAlbum(detailsAdapter.data_List.get(currentIndex));
				break;
			default:
				super.onClick(v);
				break;
			}
		}
	}

	@Override /* implements AlbumListFetcherListener */
	public void onAlbumListChanged(List<AlbumItem> list) {
		// A null list is ignored so the current pages stay; onAlbumListNoResult likewise leaves
		// them unchanged.
		if (list != null) {
			detailsAdapter.setList(list);
		}
	}

	@Override /* implements AlbumListFetcherListener */
	public void onAlbumListNoResult() {
		
	}
	
	
    Handler mHandler = new Handler();
    Runnable loadImageFirstRunnable = new Runnable() {
    	@Override public void run() {
    		mImagePager.setCurrentItem(currentIndex);
    		if (currentIndex == 0) { // on the first page, onPageSelected will not be called.
    			onPageSelected(currentIndex); // so call it from here
    		}
    	}
    };
	
	
	private Runnable saveFileRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				String url = detailsAdapter.data_List.get(currentIndex).image;
				int length = url.lastIndexOf("/");
				String path = url.substring(length);
				path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
						+ "/Camera" + path;
				
				URL Url = new URL(url);
				byte[] data = Utils.readInputStream(Url.openStream());
				isSave = Utils.writeDataToSDcard(path, data);
				// The result goes into isSave and the toast is raised through handler, because
				// handler was created on the main thread where Toast must be shown.
				handler.sendEmptyMessage(0);
            }
            catch (Exception e) {
            	Logger.e(e);
            }
		}
	};
	
	/**
	 * Written by the save thread before the message is sent, then read by handler on the main
	 * thread.
	 */
	boolean isSave = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(isSave){
				Toast.makeText(getApplicationContext(), 
												"保存成功", 
												Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(),
												"保存失败", 
												Toast.LENGTH_SHORT).show();
			}
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	currentIndex = position;
            switchImageviewToGallery();
        }
    };
	
  
	// --- Actions --------------------------------------------------------------
	protected void switchImageviewToGallery() {
		// currentIndex is passed as "position" and the list's name as "album_category";
		// AlbumDetailsDealFullActivity reads both to rebuild the same list through
		// CPList.listWithName.
		Intent intent = new Intent();
		intent.setClass(this, AlbumDetailsDealFullActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", currentIndex);
		if (mAlbumCategory != null) {
			bundle.putString("album_category", mAlbumCategory.name);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override /* implements OnPageChangeListener */
	public void onPageScrollStateChanged(int state) {
	}

	@Override /* implements OnPageChangeListener */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override /* implements OnPageChangeListener */
	public void onPageSelected(int position) {
		// currentIndex is kept in step with the pager, then the page's image is loaded into the
		// ImageView found by its AlbumItem tag, so an image is loaded when its page is selected.
		currentIndex = position;
		AlbumItem imgItem = detailsAdapter.data_List.get(position);
		ImageView iv = (ImageView)mImagePager.findViewWithTag(imgItem);
		mFetcher.loadImage(imgItem.image, iv);
		TextView tv = (TextView) findViewById(R.id.album_title_textview);
		if (tv != null && imgItem.title != null) {
			tv.setText(imgItem.title);
		}else{
			tv.setText("");
		}
		refreshFavoritesStatus();
		
		// The author button is shown only for items with an author, since actionShowPersonalAlbum
		// reads currItem.author.pkid.
		if (rightBtn != null) {
			if (imgItem.author != null) {
				if (rightBtn.getVisibility() == View.INVISIBLE) {
					rightBtn.setVisibility(View.VISIBLE);
				}
			}else{
				if (rightBtn.getVisibility()==View.VISIBLE) {
					rightBtn.setVisibility(View.INVISIBLE);
				}
			}
		}
	}	
	
	private void refreshFavoritesStatus() {
		// With a missing or empty list there is no item at currentIndex to read, so the button is
		// left as it is.
		if (detailsAdapter.data_List != null && detailsAdapter.data_List.size() > 0 ) {
			AlbumItem currItem = detailsAdapter.data_List.get(currentIndex);
			findViewById(R.id.album_collect).setSelected(currItem.isInFavorites());
		}
			
	}
	
	/**
	 * Flips the item's stored favorite state and mirrors it in the button's selected state.
	 */
	private void actionToggleFavorites(AlbumItem currItem, View v) {
		if (currItem.isInFavorites()) {
			currItem.removeFromFavorites();
			v.setSelected(false);
		}else {
			currItem.saveToFavorites();
			v.setSelected(true);
		}
	}
	
	private void actionShowPersonalAlbum(AlbumItem currItem) {
		Intent i = new Intent();
		i.setClass(this, AuthorPhotoActivity.class);
		// The author's pkid is passed under the AuthorItem class's simple name as key.
		i.putExtra(AuthorItem.class.getSimpleName(), currItem.author.pkid);
		startActivity(i);
		
	}
	
	private void actionSharePicture(AlbumItem currItem) {
		Bitmap bmp = null;
		// The share uses the bitmap already shown on the current page; if that page has no
		// drawable yet, nothing happens.
		ImageView iv = (ImageView)mImagePager.findViewWithTag(currItem);
		BitmapDrawable bmpDrawable = (BitmapDrawable) iv.getDrawable();
		if (bmpDrawable != null) {
			bmp = bmpDrawable.getBitmap();
		}
		if (bmp != null) {
			String titleString = "装修宝典-图库分享";
			// The item's own title is used when it is non-empty, otherwise the fixed default
			// title.
			if (currItem.title != null && currItem.title.length() > 0) {
				titleString = currItem.title;
			}
			actionShareDialog(titleString, null, null, bmp);
		}
	}
	
}
