package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the old settings is sent (system/Feedback) and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest {

    @Test
    public void feedbackIsSent() throws Exception {
        signIn(uniqueName(), "pass1234");
        final SettingFeedbackActivity activity = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tv_feed)).setText("文章页打开有点慢");
        activity.findViewById(R.id.tv_send).performClick();
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
