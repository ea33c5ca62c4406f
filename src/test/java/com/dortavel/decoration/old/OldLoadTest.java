package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.service.EnumsService;
import com.dortavel.decoration.util.DataKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


/** J88: the old loader gets a token (system/GetToken), starts the sync services and opens the old home. */
@RunWith(RobolectricTestRunner.class)
public class OldLoadTest {

    @Test
    public void tokenThenHome() throws Exception {
        final LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        final DataKeeper token = new DataKeeper(activity, "dk_Token");
        waitFor(() -> !token.get("TokenName", "").isEmpty());
        assertFalse(new DataHelperForCache(activity).Select(0, 0).getContent().isEmpty());
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        boolean enums = false;
        for (Intent service; (service = Shadows.shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            enums |= service.getComponent() != null && service.getComponent().getClassName().equals(EnumsService.class.getName());
        }
        assertTrue(enums);
        Intent next;
        while ((next = nextStarted(activity)) != null && !HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            // other screens (an update notice) may come first
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
