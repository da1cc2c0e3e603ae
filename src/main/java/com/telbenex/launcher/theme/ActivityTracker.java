/*
 * Keeps one shared lifecycle listener for the whole process, with every callback empty, so
 * registering it adds a hook but changes nothing in the activities.
 */
package com.telbenex.launcher.theme;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's activity lifecycle listener, registered once per application; the analytics SDK
 * registers its own pause and resume tracker in KinfocApi.init.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * Only the last registered application is remembered, so the guard in register compares
     * against that one alone.
     */
    private Application registered;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        // Calling register again with the same application does nothing, so the callbacks are not
        // added twice; a different application is registered and replaces the remembered one,
        // while the earlier one keeps its registration.
        if (registered != application) {
            registered = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
