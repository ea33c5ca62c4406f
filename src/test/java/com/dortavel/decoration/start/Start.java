package com.dortavel.decoration.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: the manifest's Application, then its launcher activity as a tap on the app
 * icon starts it, through the splash until the first screen a user sees; prints what that screen
 * shows. Run with `mvn -q exec:java` while the replacement server runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        AppRunner runner = new AppRunner();
        Activity launcher = runner.launch(0);
        System.out.println(AppRunner.describe(launcher));
        // the splash counts down for a few seconds (longer when it shows an ad)
        Activity screen = runner.run(8000);
        while (screen != launcher && screen != null) {
            launcher = screen;
            screen = runner.run(3000);
        }
        System.out.println(AppRunner.describe(launcher));
    }
}
