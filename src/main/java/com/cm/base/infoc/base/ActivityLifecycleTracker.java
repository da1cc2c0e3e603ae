/*
 * Forwards only activity resume and pause to KinfocApi's static report methods. The other five
 * callbacks exist because the interface requires them, and they do nothing. It keeps no state, so
 * one instance registered with the Application covers every activity.
 */
package com.cm.base.infoc.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cm.base.infoc.KinfocApi;

/**
 * Tells the SDK when an activity pauses and resumes.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs for every activity in the app, so a switch between two activities reports a pause
        // followed by a resume.
        KinfocApi.reportOnResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        KinfocApi.reportPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
