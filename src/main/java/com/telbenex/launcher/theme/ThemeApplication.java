/*
 * Sets up process-wide state when the application starts. It stores the singleton, publishes
 * itself as the shared context and registers itself for activity lifecycle callbacks. It then
 * configures the KinfocApi reporter, the device cache, an app flag and Volley. Every created
 * activity is kept in a list that grows on creation and shrinks on destruction, so
 * finishActivities can close whatever is still alive. Inside initAnalytics, the loader and
 * ThemeConfig are set up before the report state and common values are read from the config.
 */
package com.telbenex.launcher.theme;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cm.base.infoc.KinfocApi;
import com.cm.base.infoc.model.ReportCallback;
import com.cm.base.infoc.model.ReportState;
import com.cm.common.InfocLoader;
import com.cm.kinfoc.base.KInfocEnv;
import com.telbenex.base.util.AppUtils;
import com.telbenex.base.volley.VolleyInitializer;
import com.telbenex.launcher.device.info.DeviceCache;
import com.telbenex.launcher.device.info.DeviceEnvUtils;
import com.telbenex.launcher.device.info.PhoneUtils;
import com.telbenex.launcher.theme.base.ActivityFinishable;
import com.telbenex.launcher.theme.base.ContextProvider;
import com.telbenex.launcher.theme.base.config.ThemeConfig;

import java.util.LinkedList;
import java.util.List;

public class ThemeApplication extends Application implements Application.ActivityLifecycleCallbacks,
        ActivityFinishable {
    /**
     * Set in onCreate before any other setup runs, and null until the application object is
     * created.
     */
    private static ThemeApplication instance;

    /**
     * Holds the live activities in creation order. The lifecycle callbacks registered in onCreate
     * are what feed it.
     */
    private List<Activity> activities = new LinkedList<>();

    private void initAnalytics() {

        // Init the analytics
        InfocLoader loader = new InfocLoader();
        KInfocEnv.setLoader(loader);

        // ThemeConfig is initialised here, before isReportEnabled and getCommonValues are read
        // below.
        ThemeConfig.getInstance().init();

        // Set up KInfoc
        // KInfoc debug mode
        KinfocApi.setDebugMode(false);
        // KInfoc server address
        KinfocApi.setProductName("http://stats.example");

        boolean reportEnabled = ThemeConfig.isReportEnabled();
        // Reporting follows the config: OPEN when it is enabled, CLOSED otherwise.
        KinfocApi.setReportState(getApplicationContext(),
                reportEnabled ? ReportState.OPEN : ReportState.CLOSED);
        ReportCallback reportCallback = new ReportCallback(getApplicationContext());
        // 设置DID
        reportCallback.setDeviceId(PhoneUtils.getDeviceId(getApplicationContext()));

        // Called last, once the report state and the callback carrying the device id are ready.
        KinfocApi.init(this, "beautify_public",
                ThemeConfig.getCommonValues(getApplicationContext()),
                74,
                reportCallback);

        // Register the activity lifecycle listener
        ActivityTracker.getInstance().register(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Appending keeps creation order, which finishActivities walks backwards.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Activity does not override equals, so this removes the entry for this exact instance. It
        // does nothing if the activity is not in the list.
        activities.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The singleton and the shared context are set before callbacks and the other
        // initialisers, so code they trigger already sees this application.
        instance = this;
        ContextProvider.setContext(this);

        // Registered before any activity can exist, so every activity created in this process
        // enters the list.
        registerActivityLifecycleCallbacks(this);

        restartIfNeeded();

        initAnalytics();

        DeviceCache.init();
        // The flag is set for any model not on the whitelist, and for whitelisted models only once
        // European consent is given.
        if (!DeviceEnvUtils.isWhitelistedModel(this)
                || DeviceEnvUtils.isEuropeConsentGiven(this)) {
            AppUtils.setFlag(this, true);
        }

        DeviceEnvUtils.setAppContext(this);
        VolleyInitializer.init(this);
    }

    @Override
    public void finishActivities() {
        // Walks from newest to oldest. finish() does not destroy synchronously, so
        // onActivityDestroyed cannot shrink the list mid-loop and the indexes stay valid.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if(activity != null) {
                activity.finish();
            }
        }
    }

    public void restartIfNeeded() {
        if (DeviceEnvUtils.isWhitelistedModel(this)) {
            DeviceEnvUtils.isEuropeConsentGiven(this);
        }
    }
}
