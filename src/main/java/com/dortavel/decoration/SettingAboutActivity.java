/*
 * Shows the app version on the about screen and adds itself to CloseActivityClass.activityList.
 */
package com.dortavel.decoration;

import android.os.Bundle;
import android.widget.TextView;

import com.dortavel.decoration.util.CloseActivityClass;
import com.dortavel.decoration.util.Utils;

public class SettingAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
    	CloseActivityClass.activityList.add(this);
    	initUI();
    }

	private void initUI() {
		TextView tv_version = (TextView)findViewById(R.id.tv_version);
		// Skipped when the layout has no tv_version view; otherwise the text is "Version "
		// followed by the value from Utils.getVersionNameAndCode.
		if (tv_version != null) {
			tv_version.setText(String.format("Version %s", Utils.getVersionNameAndCode(this)));
		}
	}
}
