/*
 * Camera screen that hides the flip and flash buttons and passes the picture name and outgo type
 * from the launching Intent to mPreview.setFocus.
 */
package com.dortavel.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortavel.decoration.util.CloseActivityClass;

public class OutgoCameraActivity extends CameraActivity {
	
	private String picName;
	private int outgoType=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseActivityClass.activityList.add(this);
		
		Intent intent=getIntent();
		picName=intent.getStringExtra("picpath");
		// OUTGO_TYPE falls back to 1 when the Intent does not carry it.
		outgoType=intent.getIntExtra("OUTGO_TYPE", 1);

		findViewById(R.id.camera_photolist_turncamera).setVisibility(View.GONE);
		findViewById(R.id.camera_photolist_flash).setVisibility(View.GONE);
	}
	
	@Override
	protected void setFocus(){
		mPreview.setFocus(outgoType, picName);
	}
}
