/*
 * Crops an image given by the "path" extra and returns the path of the saved crop. The image is
 * decoded in two passes: bounds first, then a downsampled decode. It is rotated by its stored
 * orientation degree and shown in a HeadClipImageView. On confirm, the clipped bitmap is written
 * as a JPEG into the fetcher's photo cache directory, and its path is returned as "path" with
 * RESULT_OK.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortavel.decoration.fetcher.MultiMediaListFetcher;
import com.dortavel.decoration.util.ImageTool;
import com.dortavel.decoration.widget.HeadClipImageView;
import com.dortavel.decoration.widget.HeadClipView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PictrueCutActivity extends Activity implements View.OnClickListener {

	private PictrueCutActivity mContext = this;
	private TextView top_title;
	private TextView back_home_btn;
	private HeadClipImageView cimgv_clip;
	private Bitmap bm;
	private HeadClipView clipview;
	private Button sureClipPhoto;
	private MultiMediaListFetcher mListFetcher;
	private String path;
	private String cutPicPath = "";
	private BitmapFactory.Options bmpFactoryOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_cut);
		initUI();
		initData();
	}

	private void initUI() {
		top_title = (TextView) findViewById(R.id.top_title);
		back_home_btn = (TextView) findViewById(R.id.back_home_btn);

		sureClipPhoto = (Button) findViewById(R.id.sure_clip_photo);
		sureClipPhoto.setOnClickListener(this);

		back_home_btn.setOnClickListener(this);
		top_title.setText("图片裁剪");
		cimgv_clip = (HeadClipImageView) findViewById(R.id.cimgv_clip);

		clipview = (HeadClipView) findViewById(R.id.clipview);

	}

	private void initData() {
		mListFetcher = new MultiMediaListFetcher(mContext);
		path = getIntent().getStringExtra("path");
		setCutPic(path);
	}

	// 通过路径设置图片，采样显示图片
	private void setCutPic(String path) {
		int degree=ImageTool.readPictureDegree(path);
		bmpFactoryOptions =new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
		// outHeight.
		bmpFactoryOptions.inJustDecodeBounds = true;
		bm = BitmapFactory.decodeFile(path, bmpFactoryOptions);
		int scal = 0;
		// In portrait the height decides whether to shrink, but the width is divided by 1024,
		// rounding up. A 3000x4000 image gives 3000 / 1024 = 2, plus 1 for the remainder, so 3. An
		// 800x2000 image gives 0 + 1 = 1.
		if (bmpFactoryOptions.outWidth < bmpFactoryOptions.outHeight) {
			if (bmpFactoryOptions.outHeight > 1024) {
				if (bmpFactoryOptions.outWidth % 1024 == 0) {
					scal = bmpFactoryOptions.outWidth / 1024;
				} else {
					scal = bmpFactoryOptions.outWidth / 1024 + 1;
				}
			}
		} else {
			if (bmpFactoryOptions.outWidth > 1024) {
				if (bmpFactoryOptions.outHeight % 1024 == 0) {
					scal = bmpFactoryOptions.outHeight / 1024;
				} else {
					scal = bmpFactoryOptions.outHeight / 1024 + 1;
				}
			}
		}

		// Images within 1024 leave scal at 0. It is raised to 1, which decodes at full size.
		if (scal <= 0) {
			scal = 1;
		}
			
				bmpFactoryOptions.inJustDecodeBounds = false;
				bmpFactoryOptions.inSampleSize = scal;
				// RGB_565 uses two bytes per pixel and has no alpha channel.
				bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				bm = BitmapFactory.decodeFile(path, bmpFactoryOptions);
				
				bm = ImageTool.rotaingImageView(degree, bm);
				cimgv_clip.setImageBitmap(bm);
				
			
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_home_btn:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			mContext.finish();
			break;
		case R.id.sure_clip_photo:
			try {
				bm = cimgv_clip.clip();
				cutPicPath = mListFetcher.photoCacheDir + "/"
						+ System.currentTimeMillis() + ".jpg";
				File file = new File(cutPicPath);
				if (!file.exists()) {
					file.createNewFile();
				}
				OutputStream os = new FileOutputStream(file);
				try {
					bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
				} finally {
					os.close();
				}
				Intent intent = new Intent();
				intent.putExtra("path", cutPicPath);
				setResult(RESULT_OK, intent);
				mContext.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
