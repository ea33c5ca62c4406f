/*
 * Shows a saved photo file from the "path" extra above a bar with two buttons. Retake starts
 * OutgoCameraActivity with the same "picpath" name and closes this screen, while delete removes
 * the file at path and closes.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * 支出照片查看：显示 "path" 的照片，可重拍（照片名 "picpath"）或删除
 */
public class OutgoPhotoShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String path = getIntent().getStringExtra("path");
		final String picName = getIntent().getStringExtra("picpath");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// decodeFile reads the image at full size; the view only scales it when drawing.
		photo.setImageBitmap(BitmapFactory.decodeFile(path));
		root.addView(photo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		Button retake = new Button(this);
		retake.setText("重拍");
		retake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OutgoPhotoShowActivity.this, OutgoCameraActivity.class);
				intent.putExtra("picpath", picName);
				// This screen finishes right after starting the camera, so going back from the
				// camera does not return to the old photo.
				startActivity(intent);
				finish();
			}
		});
		bar.addView(retake);
		Button delete = new Button(this);
		delete.setText("删除");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (path != null) {
					// The result of delete is not checked, and the screen closes either way.
					new File(path).delete();
				}
				finish();
			}
		});
		bar.addView(delete);
		root.addView(bar);
		setContentView(root);
	}
}
