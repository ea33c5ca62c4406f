/*
 * Runs a camera screen built in code, with a SurfaceView preview filling the frame and a bottom
 * bar for switching cameras, toggling flash and taking a shot. The activity owns cameraId and
 * flashOn, and the inner CameraPreview reads them whenever it reopens the camera or applies flash.
 * The camera is opened in onResume and released in onPause, while the surface callbacks decide
 * when preview may start. A shutter press runs autofocus and then takePicture, and the JPEG
 * callback hands the bytes to onPictureTaken, which writes the file, sets the result and finishes.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavel.decoration.image.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 拍照界面：预览、切换前后摄像头、闪光灯、拍照。
 * 照片存到 outgo_pic 缓存目录：类型 1 存为 <picName>.png；其他类型存为 <picName>_<时间>.jpg 并以
 * "path" 与 "infoList" 返回。
 */
public class CameraActivity extends Activity {

	/**
	 * Created in onCreate, which runs before onResume, so the reopen call in onResume always finds
	 * it.
	 */
	protected CameraPreview mPreview;
	private int cameraId = 0;
	private boolean flashOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		mPreview = new CameraPreview(this);
		root.addView(mPreview);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER);
		ImageView turn = new ImageView(this);
		turn.setId(R.id.camera_photolist_turncamera);
		turn.setImageResource(android.R.drawable.ic_menu_rotate);
		turn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps back to 0 after the last camera; with two cameras the index goes 0, 1, 0.
				// Math.max keeps the divisor at least 1, so a device reporting zero cameras does
				// not divide by zero.
				cameraId = (cameraId + 1) % Math.max(1, Camera.getNumberOfCameras());
				mPreview.reopen();
			}
		});
		bar.addView(turn);
		ImageView flash = new ImageView(this);
		flash.setId(R.id.camera_photolist_flash);
		flash.setImageResource(android.R.drawable.ic_menu_view);
		flash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flashOn = !flashOn;
				// applyFlash does nothing when no camera is open, but the flag is kept and applied
				// by the next reopen.
				mPreview.applyFlash();
			}
		});
		bar.addView(flash);
		Button shutter = new Button(this);
		shutter.setText("拍照");
		shutter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setFocus();
			}
		});
		bar.addView(shutter);
		root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	/** 拍照按钮：对焦后拍照 */
	protected void setFocus() {
		// Type 1 is fixed here, so each shot from this button is saved as <timestamp>.png with no
		// extra time suffix.
		mPreview.setFocus(1, String.valueOf(System.currentTimeMillis()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPreview.reopen();
	}

	@Override
	protected void onPause() {
		// Released before super.onPause so the camera is given up while this screen is not in
		// front.
		mPreview.release();
		super.onPause();
	}

	/** 保存照片并返回 */
	protected void onPictureTaken(byte[] data, int type, String picName) {
		String dir = String.valueOf(new FileCache(this, "outgo_pic").getCacheDir());
		new File(dir).mkdirs();
		// Example: type 1 with picName "1500" gives dir/1500.png, while type 2 gives
		// dir/1500_<current millis>.jpg.
		String path = dir + "/" + (type == 1 ? picName + ".png" : picName + "_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		ArrayList<String> infoList = new ArrayList<String>();
		infoList.add(path);
		Intent result = new Intent();
		result.putExtra("path", path);
		result.putStringArrayListExtra("infoList", infoList);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * 相机预览
	 */
	public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

		/**
		 * Null whenever no camera is open: before the first reopen, after release, or when
		 * Camera.open failed.
		 */
		private Camera camera;
		/**
		 * Preview can start only when both the surface and the camera exist, so whichever of
		 * surfaceCreated or reopen comes second starts it.
		 */
		private boolean surfaceReady = false;
		/**
		 * Blocks a second shutter press while autofocus or capture is running; only release sets
		 * it back to false.
		 */
		private boolean capturing = false;

		public CameraPreview(Context context) {
			super(context);
			getHolder().addCallback(this);
		}

		void reopen() {
			// The previous camera is released first, because a camera that is still held cannot be
			// opened again.
			release();
			try {
				camera = Camera.open(cameraId);
				applyFlash();
				if (surfaceReady) {
					startPreview();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If opening fails, the preview stays blank and setFocus and applyFlash return
				// without acting.
				camera = null;
			}
		}

		void release() {
			capturing = false;
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}

		void applyFlash() {
			if (camera != null) {
				try {
					Camera.Parameters p = camera.getParameters();
					// setParameters can throw for a mode the camera rejects; the catch keeps a
					// flash toggle from crashing the screen.
					p.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void startPreview() {
			try {
				// Needs an existing surface, which is why both callers check surfaceReady or run
				// from surfaceCreated.
				camera.setPreviewDisplay(getHolder());
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 对焦后拍照，照片交给 onPictureTaken */
		public void setFocus(final int type, final String picName) {
			if (camera == null || capturing) {
				return;
			}
			capturing = true;
			// The picture is taken whether or not focusing succeeded, since the success flag is
			// not read.
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera cam) {
					// Only the JPEG callback is supplied, so data holds the compressed image as
					// the camera returns it.
					cam.takePicture(null, null, new Camera.PictureCallback() {
						@Override
						public void onPictureTaken(byte[] data, Camera c) {
							CameraActivity.this.onPictureTaken(data, type, picName);
						}
					});
				}
			});
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			surfaceReady = true;
			if (camera != null) {
				startPreview();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Only the flag is cleared here; the camera itself is released in onPause.
			surfaceReady = false;
		}
	}
}
