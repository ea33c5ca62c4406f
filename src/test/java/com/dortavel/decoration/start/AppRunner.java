package com.dortavel.decoration.start;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app inside Robolectric the way Android would: the manifest's Application is already
 * created; activities and services are started when the app asks for them, time passes on the
 * main looper in steps, and background threads get real time: each step waits until they have
 * done what it gave them. A screen that finishes hands its result to the screen that started it
 * for one, and the screen beneath comes back. An intent for a screen already open goes to it as
 * Android's launch flags and launch modes send it there. It has no screen logic: it only starts what
 * the app starts.
 */
public final class AppRunner {
    /** App time one step lets pass on the main looper. */
    private static final long STEP = 100;
    /** The longest real time one step waits for the app's background work. */
    private static final long SETTLE_MILLIS = 30000;
    private static final Set<Thread> RUNNING_FOR_GOOD = Collections.newSetFromMap(new WeakHashMap<Thread, Boolean>());
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** The screens paused and stopped under another one, and those never started (finished in onCreate). */
    private final Map<Activity, Boolean> stopped = new IdentityHashMap<>();
    /** The screens started for a result, with who asked. */
    private final Map<Activity, Request> forResult = new IdentityHashMap<>();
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
        closeFinishing();
        return run(millis);
    }

    /**
     * Lets millis of app time pass in bounded steps of 100 ms, starting the services and activities
     * the app asks for on the way. Returns the activity on top.
     */
    public Activity run(long millis) {
        for (long passed = 0; passed <= millis; passed += STEP) step();
        return top();
    }

    /**
     * Runs until the condition holds. It fails only once both timeoutMillis of app time (steps of
     * the main looper) and timeoutMillis of real time have passed: a slow machine makes the steps
     * slower, not fewer.
     */
    public Activity runUntil(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        for (long passed = 0; !condition.call(); passed += STEP) {
            if (passed > timeoutMillis && System.nanoTime() > end) throw new AssertionError("the app did not get there in time");
            step();
        }
        return top();
    }

    /**
     * One step: 100 ms of app time on the main looper, the services and activities the app asked
     * for, then the app's background work is let finish what the step gave it.
     */
    private void step() {
        ShadowLooper.idleMainLooper(STEP, TimeUnit.MILLISECONDS);
        startRequested();
        settle();
    }

    /**
     * Waits until none of the threads the app started (its pools, RxJava, OkHttp, IntentService,
     * AsyncTask ...) is running, seen twice a millisecond apart (a thread just handed work may not
     * run yet). A thread still running after SETTLE_MILLIS of real time is taken for one that runs
     * for good (a reader that waits on a stream) and not waited for again while it runs.
     */
    private static void settle() {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(SETTLE_MILLIS);
        for (int quiet = 0; quiet < 2; ) {
            List<Thread> running = runningAppThreads();
            if (!running.isEmpty() && System.nanoTime() > end) {
                RUNNING_FOR_GOOD.addAll(running);
                return;
            }
            quiet = running.isEmpty() ? quiet + 1 : 0;
            try {
                if (quiet < 2) Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static List<Thread> runningAppThreads() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        Thread[] threads = new Thread[root.activeCount() + 16];
        int count = root.enumerate(threads, true);
        ClassLoader app = Thread.currentThread().getContextClassLoader();
        List<Thread> running = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Thread t = threads[i];
            // the app's threads are made by the app's code, under the sandbox's class loader
            if (t == Thread.currentThread() || t.getContextClassLoader() != app) continue;
            if (t.getState() != Thread.State.RUNNABLE) {
                RUNNING_FOR_GOOD.remove(t);
            } else if (!RUNNING_FOR_GOOD.contains(t)) {
                running.add(t);
            }
        }
        return running;
    }

    /**
     * Closes every screen this runner opened (the end of the app's process). Robolectric drops the
     * main looper's messages after a test, but the process-wide EventBus would stay waiting for its
     * delivery message and hand no later event to the main thread: the next test's app installs a
     * new bus, as a new process would.
     */
    public void stop() {
        settle();
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isDestroyed()) controller.destroy();
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    private void startRequested() {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // a service of another app (an SDK asking for one) is not on this device
            if (service.getComponent() == null && app.getPackageManager().resolveService(service, 0) == null) continue;
            startService(service);
        }
        // Robolectric hands the started activities back last first; Android opens them in order
        List<Intent> requested = new ArrayList<>();
        for (Intent activity; (activity = shadowOf(app).getNextStartedActivity()) != null; ) requested.add(0, activity);
        for (Intent activity : requested) {
            Activity caller = top();
            Activity opened = open(activity);
            // what Robolectric's instrumentation noted when the app started it (request code -1: no result;
            // it noted nothing for a start it did not see come from a screen)
            Object asked;
            try {
                asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(((ActivityThread) RuntimeEnvironment
                        .getActivityThread()).getInstrumentation()), "getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, activity));
            } catch (RuntimeException e) {
                continue;
            }
            int requestCode = ReflectionHelpers.getField(asked, "requestCode");
            if (requestCode >= 0 && caller != null && !caller.isFinishing()) {
                forResult.put(opened, new Request(caller, ReflectionHelpers.<String>getField(asked, "target"), requestCode));
            }
        }
        closeFinishing();
    }

    /** Closes the screens that finished, once the call that opened them has returned. */
    private void closeFinishing() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) finish(controller);
        }
    }

    /**
     * As Android closes a finishing screen: its result goes to the screen that started it for one,
     * and when it was on top, the screen beneath comes back.
     */
    private void finish(ActivityController<? extends Activity> controller) {
        Activity finishing = controller.get();
        ActivityController<? extends Activity> beneath = null;
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == finishing) break;
            if (!c.get().isFinishing() && !c.get().isDestroyed()) beneath = c;
        }
        if (beneath != null && (top() != beneath.get() || !stopped.containsKey(beneath.get()))) beneath = null;
        if (!stopped.containsKey(finishing)) controller.pause();
        if (beneath != null) beneath.restart();
        Request request = forResult.remove(finishing);
        if (request != null && !request.caller.isDestroyed()) {
            shadowOf(request.caller).internalCallDispatchActivityResult(request.who, request.requestCode,
                    shadowOf(finishing).getResultCode(), shadowOf(finishing).getResultIntent());
        }
        if (beneath != null) {
            beneath.resume();
            stopped.remove(beneath.get());
        }
        if (!stopped.containsKey(finishing)) controller.stop();
        controller.destroy();
        stopped.remove(finishing);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        Class<? extends Activity> cls = (Class<? extends Activity>) componentClass(intent, true);
        // Android's launch flags and the manifest's launch mode: singleTask clears the screens above
        // its open instance, singleTop / SINGLE_TOP reuse the instance on top (or the one CLEAR_TOP finds)
        int mode = launchMode(cls);
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        ActivityController<? extends Activity> existing = null;
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().getClass() == cls && !c.get().isFinishing() && !c.get().isDestroyed()) existing = c;
        }
        if (existing != null && singleTop && (clearTop || existing.get() == top())) return deliver(existing, intent);
        Activity previous = top();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        activities.add(controller);
        if (previous != null && !previous.isFinishing()) {
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get() == previous) c.pause();
            }
        }
        controller.create();
        // as Android does, a screen that finishes in onCreate is never started: closeFinishing destroys it with no pause or stop
        if (controller.get().isFinishing()) stopped.put(controller.get(), true);
        else controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        if (previous != null && !previous.isFinishing()) {
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get() == previous) c.stop();
            }
            stopped.put(previous, true);
        }
        // CLEAR_TOP for a standard screen: the open one closes with those above it, the new one takes its place
        if (existing != null && clearTop) {
            for (int i = activities.indexOf(existing); i < activities.size() - 1; i++) {
                Activity old = activities.get(i).get();
                if (!old.isFinishing() && !old.isDestroyed()) old.finish();
            }
        }
        return controller.get();
    }

    /**
     * As Android hands an intent to a screen already open: the screens above it close, then it gets
     * onNewIntent (paused for it when it was on top, restarted when it was stopped) and comes back.
     */
    private Activity deliver(ActivityController<? extends Activity> target, Intent intent) {
        int at = activities.indexOf(target);
        for (int i = at + 1; i < activities.size(); i++) {
            Activity above = activities.get(i).get();
            if (!above.isFinishing() && !above.isDestroyed()) above.finish();
        }
        // no longer stopped: the screens closing above hand it their results but don't bring it back
        boolean wasStopped = stopped.remove(target.get()) != null;
        for (int i = activities.size() - 1; i > at; i--) {
            if (!activities.get(i).get().isDestroyed()) finish(activities.get(i));
        }
        if (wasStopped) target.restart();
        else target.pause();
        target.newIntent(intent);
        target.resume();
        return target.get();
    }

    /** The manifest's launch mode of the activity (standard for one it doesn't declare). */
    private int launchMode(Class<?> cls) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** The screen that started another for a result, and what it asked with. */
    private static final class Request {
        final Activity caller;
        final String who;
        final int requestCode;

        Request(Activity caller, String who, int requestCode) {
            this.caller = caller;
            this.who = who;
            this.requestCode = requestCode;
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
