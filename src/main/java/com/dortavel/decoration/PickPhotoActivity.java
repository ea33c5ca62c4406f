/*
 * Lets the user pick an image from the gallery or the camera, shows it in a pan-and-zoom view, and
 * cuts a square out of the screen area to return it. Intent extras give the temp photo name,
 * chooser title and request code. A gallery pick comes back through onActivityResult. A camera
 * pick sets a static flag so that onResume loads and deletes the temp PNG from the "outgo_pic"
 * cache. Each loaded image is centered by setBitmapCenter and then moved by onTouch through the
 * shared matrix. On confirm, the view is snapshotted, cropped and JPEG-encoded. The bytes go to
 * UIHelper for codes 1000 and 1001, or into static DecorationApplication fields for 1002.
 */
package com.dortavel.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.decoration.image.FileCache;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.CompatUtils;
import com.dortavel.decoration.util.ImageTool;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.util.Utils;
import com.dortavel.decoration.widget.ClipImageView;
import com.dortavel.decoration.widget.ClipView;

import java.io.ByteArrayOutputStream;

public class PickPhotoActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {
	
	public static int getPictureMode = 0; //图片获取方式
	
	private LinearLayout pickPhotoMode = null; //选择获取图片方式
	private RelativeLayout clipPhoto = null; //裁剪图片
	private TextView mPickFromCalleryTV = null;
	private TextView mPickFromCameraTV = null;
	private ClipImageView srcPic;
	private Button sureClipPhoto;
	
	// These matrixes will be used to scale points of the image
	private Matrix matrix = new Matrix();
	/**
	 * matrix is the transform shown on screen. savedMatrix is a copy taken when a gesture starts.
	 * Each move event rebuilds matrix from savedMatrix, so movement does not compound across
	 * events.
	 */
	private Matrix savedMatrix = new Matrix();
	
	// The 3 states (events) which the user is trying to perform
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	private int mode = NONE;
	
	// these PointF objects are used to record the point(s) the user is touching
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	
	/**
	 * Both fields are static, so they keep their values across instances. The camera flag must
	 * still be set when this activity resumes after the camera screen.
	 */
	private static int requestCode = 0;
	private static boolean isPickPhotoFromCamera = false;
	private String cameraTempPhotoName;
	private String title;
	private boolean isReturnPreActivity;
	private ClipView clipview;
	
	
	/**
	 * 从图库中选取照片
	 * @param mActivity
	 * @param requestCode
	 * @param title
	 */
	public static void pickPhotoFromGallery(Activity mActivity, int requestCode, String title) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
		mActivity.startActivityForResult(Intent.createChooser(
				intent, title), requestCode);
	}
	
	/**
	 * 获取相机拍照临时照片
	 * @param mActivity
	 * @param cameraTempPhotoName
	 * @return
	 */
	public static Bitmap getCameraTempPhoto(Activity mActivity, String cameraTempPhotoName) {
		// The cached file is deleted after loading, so a second call with the same name finds no
		// file.
		return getCameraTempPhoto(mActivity, cameraTempPhotoName, true);
	}
	
	/**
	 * 获取相机拍照临时照片
	 * @param mActivity
	 * @param cameraTempPhotoName
	 * @param isDelCachePhoto 是否删除缓存图片，true、删除，false、不删除
	 * @return
	 */
	public static Bitmap getCameraTempPhoto(Activity mActivity, String cameraTempPhotoName, boolean isDelCachePhoto) {
		// The path is the "outgo_pic" cache directory plus the name plus ".png".
		// pickPhotoFromCamera builds the same path, so both sides refer to the same file.
		FileCache fileCache = new FileCache(mActivity, "outgo_pic");
		String cachePath = fileCache.getCacheDir() + "/" + cameraTempPhotoName + ".png";
		
		Bitmap b = Utils.loadImageFromSD(cachePath, false);
		
		if (isDelCachePhoto) { //删除缓存图片
			Utils.deleteFile(cachePath);
		}
		
		return b;
	}
	
	/**
	 * 拍照获取图片
	 * @param mActivity
	 * @param cameraTempPhotoName 照片名字
	 */
	public static void pickPhotoFromCamera(Activity mActivity, String cameraTempPhotoName) {
		pickPhotoFromCamera(mActivity, cameraTempPhotoName, false);
	}
	
	/**
	 * 拍照获取图片
	 * @param mActivity
	 * @param cameraTempPhotoName 照片名字
	 * @param isPhoto 是否直接显示已缓存的照片
	 */
	public static void pickPhotoFromCamera(Activity mActivity, String cameraTempPhotoName, boolean isPhoto) {
		// When isPhoto is true, the already cached photo is shown by OutgoPhotoShowActivity.
		// Otherwise OutgoCameraActivity is started to take a new one. Both receive the name as
		// "picpath".
		if (isPhoto) {
			FileCache fileCache = new FileCache(mActivity, "outgo_pic");
			String cachePath = fileCache.getCacheDir() + "/" + cameraTempPhotoName + ".png";
			Intent intent = new Intent();
			intent.setClass(mActivity, OutgoPhotoShowActivity.class);
			intent.putExtra("path", cachePath);
			intent.putExtra("picpath", cameraTempPhotoName+"");//前一个界面传过来的值
			mActivity.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(mActivity, OutgoCameraActivity.class);
			intent.putExtra("picpath", cameraTempPhotoName+"");//前一个界面传过来的值
			mActivity.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		setContentView(R.layout.activity_sel_picture_pop);
		
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 拍照返回时，显示裁剪界面并更新Bitmap
		if (isPickPhotoFromCamera) {
			// The flag is cleared before loading so the photo is loaded only once. A later resume
			// will not reload it.
			isPickPhotoFromCamera = false;
			pickPhotoMode.setVisibility(View.GONE);
			clipPhoto.setVisibility(View.VISIBLE);
			Bitmap bitmap = getCameraTempPhoto(this, cameraTempPhotoName);
			// A null bitmap means no file could be loaded, and the activity then closes.
			if (bitmap == null) {
				this.finish();
 			} else {
				srcPic.setImageBitmap(bitmap);
				setBitmapCenter(srcPic, bitmap);
			}
		}
	}

	private void initView() {
		pickPhotoMode = (LinearLayout) findViewById(R.id.pick_photo_mode);
		clipPhoto = (RelativeLayout) findViewById(R.id.clip_photo);
		mPickFromCalleryTV = (TextView) findViewById(R.id.pick_from_callery);
		mPickFromCameraTV = (TextView) findViewById(R.id.pick_from_camera);

		mPickFromCalleryTV.setOnClickListener(this);
		mPickFromCameraTV.setOnClickListener(this);
		
		srcPic = (ClipImageView) findViewById(R.id.src_pic);
		srcPic.setOnTouchListener(this);
		sureClipPhoto = (Button) findViewById(R.id.sure_clip_photo);
		sureClipPhoto.setOnClickListener(this);
		
		// The screen starts on the choice panel. The crop panel is shown only after an image has
		// been loaded.
		pickPhotoMode.setVisibility(View.VISIBLE);
		clipPhoto.setVisibility(View.GONE);
	}

	private void initData() {
		isPickPhotoFromCamera = false;
		Intent mIntent = getIntent();
		cameraTempPhotoName = mIntent.getStringExtra("PICK_PHOTO_CAMERA_TEMP_NAME");
		title = mIntent.getStringExtra("PICK_PHOTO_TITLE");
		// The static requestCode chooses which delivery branch the confirm button takes.
		requestCode = mIntent.getIntExtra("PICK_PHOTO_REQUEST_CODE", 0);
		isReturnPreActivity = mIntent.getBooleanExtra("PICK_PHOTO_RRE_CLASS", false);
	}

	@Override
	public void onClick(View v) {
		if (v == mPickFromCalleryTV) {
			isPickPhotoFromCamera = false;
			pickPhotoFromGallery(this, requestCode, title);
		} else if (v == mPickFromCameraTV) {
			isPickPhotoFromCamera = true;
			pickPhotoFromCamera(this, cameraTempPhotoName);
		}else if(v==sureClipPhoto){
			Bitmap fianBitmap=getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 is the maximum JPEG quality.
			fianBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bitmapByte = baos.toByteArray();
			// 1000 and 1001 both hand the bytes to UIHelper and differ only in the progress text.
			// 1002 stores them in static application fields and raises isPickPhotoBack. For any
			// other code the activity closes without delivering the image.
			if(requestCode == 1000){
				startProgressDialog("正在更新头像...");
				UIHelper.actionPickPhotoBackHomeActivity(PickPhotoActivity.this, bitmapByte);
			}else if(requestCode == 1001){
				startProgressDialog("正在更新个人中心背景...");
				UIHelper.actionPickPhotoBackHomeActivity(PickPhotoActivity.this, bitmapByte);
			}else if(requestCode == 1002){
				startProgressDialog("正在创建中...");
				DecorationApplication.isPickPhotoBack = true;
				DecorationApplication.bis = bitmapByte;
			}
			PickPhotoActivity.this.finish();
		} else {
			// Clicks that match none of these views are passed to BaseActivity.
			super.onClick(v);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.v(">>> onActivityResult requestCode= "+requestCode);
		// The panels switch for any successful result, but an image is shown only for codes 1000
		// to 1002. The content URI is turned into a file path before decoding.
		if (resultCode == RESULT_OK) {
			pickPhotoMode.setVisibility(View.GONE);
			clipPhoto.setVisibility(View.VISIBLE);
			// 解析返回的图片
			String path = CompatUtils.getPath(this, data.getData());
			Bitmap bitmap = ImageTool.getLoacalBitmap(path);
			
			Logger.v(">>> onActivityResult path= "+path);
			
			switch (requestCode) {
			case 1000:
				srcPic.setImageBitmap(bitmap);
				setBitmapCenter(srcPic, bitmap);
				break;
			case 1001:
				srcPic.setImageBitmap(bitmap);
				setBitmapCenter(srcPic, bitmap);
				break;
			case 1002:
				srcPic.setImageBitmap(bitmap);
				setBitmapCenter(srcPic, bitmap);
				break;
			default:
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// ACTION_MASK removes the pointer-index bits, so a second finger's down and up events
		// match the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			Log.d("PickPhotoActivity", "mode=DRAG"); // write to LogCat
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			Log.d("PickPhotoActivity", "oldDist=" + oldDist);
			// Zoom starts only when the fingers are more than 10 px apart. This keeps oldDist, the
			// later divisor, away from tiny values.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				Log.d("PickPhotoActivity", "mode=ZOOM");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture. A finger left on the screen does nothing until
			// the next ACTION_DOWN.
			mode = NONE;
			Log.d("PickPhotoActivity", "mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y); // create the transformation in the matrix
									// of points
			} else if (mode == ZOOM) {
				// pinch zooming
				float newDist = spacing(event);
				Log.d("PickPhotoActivity", "newDist=" + newDist);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The scale is relative to the distance at gesture start. If fingers start 100
					// px apart and move to 150 px, the image scales by 1.5 around their midpoint.
					float scale = newDist / oldDist; // setting the scaling of
														// the
					// matrix...if scale > 1 means
					// zoom in...if scale < 1 means
					// zoom out
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		view.setImageMatrix(matrix); // display the transformation on screen
		
		// Returning true keeps the following events of the gesture coming to this listener.
		return true; // indicate event was handled
	}
	
	/** Determine the space between the first two fingers */
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	private Bitmap getBitmap(){
		// The square side is half the clip view's height. Its top edge is at a quarter of the
		// height, and it is centered horizontally. For 1080x1600 this gives side 800 at x (1080 -
		// 800) / 2 = 140 and y 400. The offsets are applied to the snapshot of clipPhoto, so both
		// views must share origin and size. createBitmap throws if the square falls outside the
		// snapshot.
		clipview=(ClipView)findViewById(R.id.clipview);
		int width=clipview.getWidth();
		int height=clipview.getHeight();
		Logger.lv("### PickPhotoActivity [width, height]: "+width+" , "+height);
		Bitmap screenShoot=PickPhotoActivity.getViewBitmap(clipPhoto);
		Bitmap finalBitmap=Bitmap.createBitmap(screenShoot, (width-height/2)/2, height/4, height/2, height/2);
		return finalBitmap;
		
	}
	
	public static Bitmap getViewBitmap(View v) {

	      v.clearFocus();
	      v.setPressed(false);

	      // The view's cache settings are saved here and restored after the copy.
	      boolean willNotCache = v.willNotCacheDrawing();
	      v.setWillNotCacheDrawing(false);

	      //  Reset the drawing cache background color to fully transparent
	      //  for the duration of this operation
	      int color = v.getDrawingCacheBackgroundColor();
	      v.setDrawingCacheBackgroundColor(0);

	      // An existing cache may have been drawn with the old background colour. Destroying it
	      // forces a rebuild on a transparent background.
	      if (color != 0) {
	         v.destroyDrawingCache();
	      }
	      v.buildDrawingCache();
	      Bitmap cacheBitmap = v.getDrawingCache();
	      if (cacheBitmap == null) {
	         Log.e("ZZP", "failed getViewBitmap(" + v + ")", new RuntimeException());
	         return null;
	      }

	      // The cache bitmap is copied because destroyDrawingCache below releases the original.
	      Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

	      // Restore the view
	      v.destroyDrawingCache();
	      v.setWillNotCacheDrawing(willNotCache);
	      v.setDrawingCacheBackgroundColor(color);

	      return bitmap;
	}
	
	public void  setBitmapCenter(ImageView image,Bitmap imgmap){
		if(imgmap!=null){
			// The offsets place the bitmap's center at the display center, moved 50 px up. For a
			// 1080x1920 display and a 600x800 bitmap, the translation is (240, 510).
			int screenWidth=getWindowManager().getDefaultDisplay().getWidth()/2-imgmap.getWidth()/2;
			int screenHeight=getWindowManager().getDefaultDisplay().getHeight()/2-imgmap.getHeight()/2-50;
			Logger.gv(">>>> height : "+screenHeight);
				   // A fresh matrix replaces the old one, so the next gesture starts from the
				   // centered position.
				   matrix = new Matrix();
		    	   matrix.postTranslate(screenWidth, screenHeight);
		    	   image.setImageMatrix(matrix); 
				
		}
		
		
		
	}

}
