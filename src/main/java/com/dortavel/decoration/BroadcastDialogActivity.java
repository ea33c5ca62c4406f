/*
 * Shows a two-button tip dialog with the text from the MESSAGE intent extra, then finishes once
 * either button is pressed.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortavel.decoration.util.UIHelper;
import com.dortavel.decoration.widget.MessageTipDialog;

public class BroadcastDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String msg = getIntent().getStringExtra("MESSAGE");
		displayAlert(msg);
	}

	private void displayAlert(String msg) {
		final MessageTipDialog tipDialog = new MessageTipDialog(this, R.style.notitle_dialog, "提示", msg, "取消", "确定");
		tipDialog.show();

		tipDialog.setOnSelectListener(new MessageTipDialog.OnSelectListener() {

			@Override
			public void ClickBtnRight() {
				tipDialog.dismiss();
				BroadcastDialogActivity.this.sendBroadcast(new Intent("action_bind_data"));
				finish();
			}

			@Override
			public void ClickBtnLeft() {
				tipDialog.dismiss();
				UIHelper.startAccountService(BroadcastDialogActivity.this, 1);
				finish();
			}
		});
	}

}
