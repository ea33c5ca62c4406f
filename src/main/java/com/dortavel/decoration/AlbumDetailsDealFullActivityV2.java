/*
 * Builds its layout in code: a single black ImageView fills the fullscreen window, scales the
 * image to fit while keeping its aspect ratio, and finishes the activity when tapped.
 */
package com.dortavel.decoration;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏查看一张图片（extra "imgUrl"），点击关闭
 */
public class AlbumDetailsDealFullActivityV2 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
		// The image loader fills the view asynchronously, so the screen appears at once and the
		// image arrives when it has loaded.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imgUrl"), imageView);
	}
}
