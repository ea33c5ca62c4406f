package com.dortavel.decoration.base;

import android.app.Activity;

import com.dortavel.decoration.util.CloseActivityClass;

/**
 * Base of the account-book screens: a screen that its lists and dialogs can ask to reload.
 */
public class BActivity extends Activity {

    /**
     * Reloads what the screen shows; subclasses override it. The arguments say what changed.
     */
    public void refresh(Object... param) {
    }

    @Override
    protected void onDestroy() {
        CloseActivityClass.activityList.remove(this);
        super.onDestroy();
    }
}
