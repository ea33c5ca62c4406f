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
        Activity shown = runner.launch(300);
        System.out.println("started " + shown.getClass().getName());
        // the splash counts down for a few seconds (longer when it shows an ad), then opens the next
        // screen; the first screen that stays is the one a user sees
        Activity next = runner.run(8000);
        while (next != shown && next != null) {
            shown = next;
            System.out.println("then " + shown.getClass().getName());
            next = runner.run(3000);
        }
        System.out.println(AppRunner.describe(shown));
    }
}
