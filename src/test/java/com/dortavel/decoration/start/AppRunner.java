package com.dortavel.decoration.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app inside Robolectric the way Android would: the manifest's Application is already
 * created; activities and services are started when the app asks for them, time passes on the
 * main looper, and background threads get real time. It has no screen logic: it only starts
 * what the app starts.
 */
public final class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private int serviceStartId;
    /** Class names of the services the app has started, in order. */
    public final List<String> startedServices = new ArrayList<>();

    /** The device user has allowed what the manifest asks for (no permission dialogs). */
    public AppRunner() {
        try {
            String[] requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) shadowOf(app).grantPermissions(requested);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the app icon: the manifest's launcher activity, then whatever it leads to. */
    public Activity launch(long millis) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) throw new IllegalStateException("the manifest has no launcher activity");
        return start(launcher, millis);
    }

    /** Starts the activity the intent names (or resolves to) and lets the app run for millis. */
    public Activity start(Intent intent, long millis) {
        open(intent);
        return run(millis);
    }

    /**
     * Lets millis of app time pass in bounded steps of 100 ms, starting the services and activities
     * the app asks for on the way. Returns the activity on top.
     */
    public Activity run(long millis) {
        for (long passed = 0; passed <= millis; passed += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            boolean started = startRequested();
            try {
                Thread.sleep(started ? 50 : 10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return top();
    }

    /** Runs until the condition holds (or fails after timeoutMillis of real time). */
    public Activity runUntil(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in time");
            run(100);
        }
        return top();
    }

    /** Closes every screen this runner opened (the end of the app's process). */
    public void stop() {
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isDestroyed()) controller.destroy();
        }
    }

    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    private boolean startRequested() {
        boolean any = false;
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // a service of another app (an SDK asking for one) is not on this device
            if (service.getComponent() == null && app.getPackageManager().resolveService(service, 0) == null) continue;
            startService(service);
            any = true;
        }
        Intent activity;
        while ((activity = shadowOf(app).getNextStartedActivity()) != null) {
            open(activity);
            any = true;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        return any;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Class<? extends Activity> cls = (Class<? extends Activity>) componentClass(intent, true);
        Activity previous = top();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        activities.add(controller);
        if (previous != null && !previous.isFinishing()) {
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get() == previous) c.pause();
            }
        }
        controller.setup();
        if (previous != null && !previous.isFinishing()) {
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get() == previous) c.stop();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<? extends Service> cls = (Class<? extends Service>) componentClass(intent, false);
        startedServices.add(cls.getName());
        Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceStartId);
    }

    private Class<?> componentClass(Intent intent, boolean activity) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = activity ? app.getPackageManager().resolveActivity(intent, 0)
                    : app.getPackageManager().resolveService(intent, 0);
            if (info == null) throw new IllegalStateException("nothing in the manifest handles " + intent);
            name = activity ? info.activityInfo.name : info.serviceInfo.name;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the screen shows: its visible texts and pictures, one per line, in layout order. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("[" + activity.getClass().getName() + "]\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(view.getClass().getSimpleName()).append(": ").append(text.toString().trim()).append('\n');
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            CharSequence label = view.getContentDescription();
            out.append(view.getClass().getSimpleName()).append(": ")
                    .append(label != null ? label : view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "picture")
                    .append('\n');
        } else if (!(view instanceof ViewGroup) && !view.getClass().getName().startsWith("android.")) {
            // a view of the app's own that draws its content (a countdown, a chart ...)
            out.append(view.getClass().getSimpleName()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out);
        }
    }
}
