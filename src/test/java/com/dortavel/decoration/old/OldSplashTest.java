/*
 * Walks the old start-up twice in one test. The first splash, after two seconds of main-looper
 * time, starts the intro. On its third page, the intro's home button starts the old home. A second
 * splash, in the same test's app, then goes straight to the home. Each screen is built from the
 * intent the previous one recorded, not opened by the app.
 */
package com.dortavel.decoration.old;

import com.dortavel.decoration.*;

import static com.dortavel.decoration.old.OldTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The SOAP-era splash prepares the database; the first run shows the intro, later runs the old home. */
@RunWith(RobolectricTestRunner.class)
public class OldSplashTest {

    @Test
    public void introFirstThenHome() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Moves the main looper's clock two seconds on, so work the splash posted with a delay of
        // up to that runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The intent is only recorded; the intro is built from it below.
        Intent intro = nextStarted(splash);
        assertEquals(DecorationWelcomeActivity.class.getName(), intro.getComponent().getClassName());

        DecorationWelcomeActivity welcome = Robolectric.buildActivity(DecorationWelcomeActivity.class, intro).setup().get();
        ((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Runs what the page change posted before the tap.
        ShadowLooper.idleMainLooper();
        welcome.findViewById(R.id.home_imagebtn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());

        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The same two seconds as the first run, so only the stored state differs between the two
        // splashes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
