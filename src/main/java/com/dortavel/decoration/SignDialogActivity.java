/*
 * Shows a padded, centered success message and closes when the first finger is lifted anywhere in
 * the window.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dortavel.decoration.util.DensityUtil;

/**
 * 签到成功提示（对话框样式），点击任意处关闭
 */
public class SignDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		int pad = DensityUtil.dip2px(this, 24);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setText(R.string.old_sign_in_success);
		setContentView(tv);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishing on ACTION_UP rather than DOWN lets the whole tap complete first, and returning
		// true consumes every touch event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finish();
		}
		return true;
	}
}
