/*
 * Starts the app the way a launcher tap would and reports what it shows. An AnalyticsServer is
 * started and its url put in the kinfoc.server property before anything else runs, so the app's
 * reports go to it. start installs LauncherStandIn at a version code chosen by the launcher
 * property and builds the activity named by the launch intent. It then lets the main looper run,
 * prints the visible texts, draws the window into a PNG, and waits for queued reports to upload
 * before printing how many arrived.
 */
package com.telbenex.launcher.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm.base.infoc.base.ReportClient;
import com.cm.base.infoc.server.AnalyticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start command (not part of the test run): starts the app from the manifest's launcher
 * intent, with the launcher stand-in as -Dlauncher says (installed, old or none), prints the texts
 * on screen and writes the screen to -Dpng (target/app-start.png). Its analytics go to the local
 * stand-in server, and the number of reports received is printed at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AnalyticsServer analytics = new AnalyticsServer(0);
        System.setProperty("kinfoc.server", analytics.url());
        try {
            start(analytics);
        } finally {
            // The server is stopped and the property cleared even when start throws, so no later
            // code in the same JVM reports to a stopped server.
            analytics.stop();
            System.clearProperty("kinfoc.server");
        }
    }

    private void start(AnalyticsServer analytics) throws Exception {
        // installed, the default, uses version code 54310; old uses 10000; any other value
        // installs no launcher package.
        String launcher = System.getProperty("launcher", "installed");
        if (launcher.equals("installed")) {
            LauncherStandIn.install(54310);
        } else if (launcher.equals("old")) {
            LauncherStandIn.install(10000);
        }
        Intent intent = LauncherStandIn.launchIntent();
        // The class named in the launch intent is loaded and must be an Activity, or asSubclass
        // throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // First the tasks already posted to the main looper run, then the clock moves on one
        // second so tasks posted with a delay of up to a second run too.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + type.getSimpleName() + " (launcher: " + launcher + "):");
        print(root);
        // setup has laid out the decor view, so its pixel width and height size the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/app-start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
        CountDownLatch sent = new CountDownLatch(1); // runs after every report queued before it
        ReportClient.getInstance().uploadCache(sent::countDown);
        // The wait is capped at 20 seconds and its result is not checked, so a slow upload only
        // lowers the printed count.
        sent.await(20, TimeUnit.SECONDS);
        System.out.println("Analytics reports received: " + analytics.reports().size());
    }

    /**
     * Walks the tree depth first. A hidden view skips its whole subtree, a TextView prints
     * non-empty text, and any other view that is not a ViewGroup prints its content description in
     * brackets.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup) && view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
