/*
 * Makes the launcher package visible to the app inside Robolectric. install registers its
 * PackageInfo at a version code, a service component with an intent filter, and the binder that
 * binding to that component returns. launchIntent asks the same package manager for the app's own
 * launcher intent.
 */
package com.telbenex.launcher.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import launcher.standin.LauncherThemeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs the launcher stand-in, at a version code, in Robolectric's package manager. */
final class LauncherStandIn {

    static void install(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = LauncherThemeService.PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Tests call install again with a new version code and rely on the app then seeing that
        // code.
        pm.installPackage(info);
        ComponentName service = new ComponentName(info.packageName,
                LauncherThemeService.class.getName());
        // IfNotPresent keeps repeated installs from adding the service component twice.
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(""));
        // Every bindService to this component gets the binder of a newly created
        // LauncherThemeService, so the app talks to that service object inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(LauncherThemeService.class).create().get()
                        .onBind(new Intent()));
    }

    /** The activity the manifest's launcher intent names, as Android starts it. */
    static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
}
