/*
 * Starts the loader through an AppRunner on a simulated Wi-Fi connection and checks what loading
 * leaves behind: a stored token, a cached entry, both sync services started, and the start ad's
 * picture written to disk. The runner is a field so the @After method can stop it even when an
 * assertion fails.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortavel.decoration.persist.DataHelperForCache;
import com.dortavel.decoration.service.DownLoadADService;
import com.dortavel.decoration.service.EnumsService;
import com.dortavel.decoration.start.AppRunner;
import com.dortavel.decoration.util.DataKeeper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** The old loader gets a token (system/GetToken), starts the sync services, downloads the start ad and opens the old home. */
@RunWith(RobolectricTestRunner.class)
public class OldLoadTest {
    private final AppRunner runner = new AppRunner();

    @After
    public void endScreens() {
        runner.stop();
    }

    @Test
    public void tokenAdThenHome() throws Exception {
        // the device is on Wi-Fi (the loader fetches no ad picture over 2G)
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments describe a connected, available Wi-Fi network of subtype 0, both in its
        // detailed state and in its coarse state.
        Shadows.shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HomeActivity home = oldHome(runner);
        // The empty-string default makes an absent token fail isEmpty, so this passes only if the
        // loader stored a TokenName.
        assertFalse(new DataKeeper(home, "dk_Token").get("TokenName", "").isEmpty());
        assertFalse(new DataHelperForCache(home).Select(0, 0).getContent().isEmpty());
        assertTrue(runner.startedServices.contains(EnumsService.class.getName()));
        assertTrue(runner.startedServices.contains(DownLoadADService.class.getName()));
        final DataKeeper ad = new DataKeeper(home, "dk_adv");
        // The ad picture is written in the background, so this waits until the saved path names a
        // non-empty file; an absent path gives new File(""), whose length is 0.
        waitFor(() -> new File(ad.get("filePath", "")).length() > 0);
    }
}
