/*
 * Checks two old-settings paths under Robolectric. A signed-in user sends feedback, and the screen
 * closes with a thank-you toast. Theme settings are seeded in shared preferences with a value that
 * does not parse, then loaded, saved and loaded again. The settings test clears the static
 * ThemeSetting.sSetting before each load, so each load starts with no cached object.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.EditText;

import com.dortavel.decoration.domain.ThemeSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the old settings is sent (system/Feedback) and the screen closes; the stored settings load. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest {

    @Test
    public void feedbackIsSent() throws Exception {
        // Registers a new name on the server and stores it as the app's login, so the feedback
        // goes out as a signed-in user.
        signIn(uniqueName(), "pass1234");
        final SettingFeedbackActivity activity = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tv_feed)).setText("文章页打开有点慢");
        activity.findViewById(R.id.tv_send).performClick();
        // Sending happens off the click. waitFor idles the main looper in 20 ms steps for up to 15
        // seconds until the activity is finishing, and only then is the latest toast read.
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** Stored settings that do not parse on a first launch give default settings, which save and load again. */
    @Test
    public void unreadableSettingsFallBackToDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously rather than in the background like apply, so the value is
        // stored before the load below reads it.
        app.getSharedPreferences("ThemeSetting", Context.MODE_PRIVATE).edit().putString("ThemeSetting",
                "{\"sel_account_num\":1,\"account_list\":[{\"account_id\":\"a1\",\"budget_date\":\"2024-05-01\"}]}").commit();
        // With the static copy gone, loadThemeSetting behaves as on a first launch.
        ThemeSetting.sSetting = null;
        ThemeSetting.loadThemeSetting(app);
        assertNotNull(ThemeSetting.sSetting);
        // The default settings' app id is the value followed through a save and a second load;
        // equal ids show that the defaults were stored and read back.
        String appId = ThemeSetting.sSetting.mAppId;
        ThemeSetting.saveThemeSetting(app);
        ThemeSetting.sSetting = null;
        ThemeSetting.loadThemeSetting(app);
        assertEquals(appId, ThemeSetting.sSetting.mAppId);
    }
}
