package com.dortavel.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities (oldest first) by listening to their lifecycle.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking; a second call with the same application changes nothing, another application
     * starts over (the activities of the one before are gone with it).
     */
    public synchronized void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app == application) return;
        if (application != null) application.unregisterActivityLifecycleCallbacks(this);
        activities.clear();
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
