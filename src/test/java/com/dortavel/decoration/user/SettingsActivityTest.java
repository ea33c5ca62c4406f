/*
 * Exercises two settings rows against the test server. Logout taps its row, confirms in the latest
 * dialog, and then requires both the local current user to be cleared and the server to report the
 * old session as logged out. The update check must end on the latest-version toast with no dialog
 * still showing.
 */
package com.dortavel.decoration.user;

import static com.dortavel.decoration.user.UserTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.ui.SettingsActivity;
import com.dortavel.decoration.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user logs out from the settings; the session ends here and on the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void logoutEndsTheSession() throws Exception {
        User user = register(uniqueName());
        // The isLogin extra is the one the Me tab's settings row sends, as checked in
        // MeFragmentTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("isLogin", true);
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        rowWith((RecyclerView) activity.findViewById(R.id.rv_as_info), "退出登录").performClick();
        // The right-hand button of the prompt the row opened is tapped as the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ds_right).performClick();
        waitFor(activity::isFinishing);
        assertNull(UserSession.getCurrentUser());
        // api still sends the old session id, so this asks whether that very session survived the
        // logout.
        assertFalse(api(user, "USER/IsLogin", "").getBoolean("IsLogin"));
    }

    /** An update check ends with the latest-version tip and no loading layer left over the list. */
    @Test
    public void updateCheckEndsLoading() throws Exception {
        register(uniqueName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("isLogin", true);
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        rowWith((RecyclerView) activity.findViewById(R.id.rv_as_info), "检查更新").performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A null latest dialog also passes; the check fails only if a dialog is still showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
