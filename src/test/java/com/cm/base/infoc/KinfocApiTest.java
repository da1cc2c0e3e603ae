/*
 * Runs the reporting pipeline end to end: KinfocApi.report queues rows, ReportClient.uploadCache
 * flushes them, and a local AnalyticsServer records what arrives. setUp resets the shared
 * singleton state (client handler, send flag, retry count, report state) and calls init before
 * every test, so the tests do not depend on their order. Tests stop and restart the server to
 * simulate outages, then check which reports are cached, sent, retried or dropped. Other tests
 * drive activity pause/resume and the scheduled job service.
 */
package com.cm.base.infoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.os.Looper;

import com.cm.base.infoc.base.MyJobService;
import com.cm.base.infoc.base.ReportClient;
import com.cm.base.infoc.model.ReportCallback;
import com.cm.base.infoc.model.ReportState;
import com.cm.base.infoc.server.AnalyticsServer;
import com.cm.base.infoc.util.CacheInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KinfocApiTest {
    private static final String TABLE = "beautify_theme_source";
    private Application app;
    private AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The client is a process-wide singleton, so nulling its handler discards the handler a
        // previous test left on it.
        ReportClient.getInstance().handler = null;
        KinfocApi.setSendEnabled(true);
        // 30 retries is more than any test's failed uploads, so only the test that lowers it
        // reaches the retry limit.
        KinfocApi.setRetryCount(30);
        KinfocApi.setReportState(app, ReportState.OPEN);
        ContentValues common = new ContentValues();
        common.put("ver", "24025");
        ReportCallback callback = new ReportCallback(app);
        callback.setDeviceId("dev1");
        // The common "ver" value and the callback's device id are attached to every report; the
        // first test sees them as "ver" and "did".
        KinfocApi.init(app, "beautify_public", common, 74, callback);
        restartServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void restartServer() throws Exception {
        // Every restart creates a new server with an empty report list, so reports the old server
        // received no longer show up in sources().
        server = new AnalyticsServer(0);
        // The server URL goes in as the product name, which points the client at this server.
        KinfocApi.setProductName(server.url());
    }

    private static void report(String source, boolean persistent) {
        ContentValues values = new ContentValues();
        values.put("source", source);
        // The tests show that a persistent report survives a failed post in the cache, while a
        // non-persistent one is lost.
        KinfocApi.report(TABLE, values, persistent);
    }

    /** Runs uploadCache and waits for it, and so for every report submitted before. */
    private static void upload() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ReportClient.getInstance().uploadCache(done::countDown);
        // Fails the test after 20 s instead of letting a stuck upload hang it.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** The sources received, once count reports have arrived (or after 10 s). */
    private String sourcesOnceReceived(int count) throws InterruptedException {
        // Returns whatever has arrived even if it is fewer than count, so the caller's assertion
        // shows what is missing.
        for (int i = 0; i < 500 && server.reports().size() < count; i++) {
            Thread.sleep(20);
        }
        return sources();
    }

    private String sources() {
        StringBuilder sources = new StringBuilder();
        // Sources are joined in arrival order, so a string such as "p5r" checks ordering as well
        // as presence.
        for (Map<String, String> report : server.reports()) {
            sources.append(report.get("source"));
        }
        return sources.toString();
    }

    @Test
    public void reportReachesServerWithTableValuesAndCommonValues() throws Exception {
        report("0", false);
        // The event report goes to table "87" and carries its message in "msg", as the last
        // assertions check.
        new EventReporter().reportEvent("x1", 3, "open", "hi");
        upload();
        List<Map<String, String>> reports = server.reports();
        assertEquals(2, reports.size());
        Map<String, String> first = reports.get(0);
        assertEquals("beautify_public", first.get("product"));
        assertEquals(TABLE, first.get("table"));
        assertEquals("0", first.get("source"));
        assertEquals("24025", first.get("ver"));
        assertEquals("dev1", first.get("did"));
        assertEquals("87", reports.get(1).get("table"));
        assertEquals("hi", reports.get(1).get("msg"));
    }

    @Test
    public void closedStateAndUnknownTableDropReports() throws Exception {
        // A report made while CLOSED is discarded even though it is persistent; it is not kept for
        // after reopening.
        KinfocApi.setReportState(app, ReportState.CLOSED);
        report("1", true);
        KinfocApi.setReportState(app, ReportState.OPEN);
        // An unknown table name is dropped as well, so only "2" arrives.
        KinfocApi.report("not_in_kfmt", new ContentValues(), true);
        report("2", true);
        upload();
        assertEquals(1, server.reports().size());
        assertEquals("2", sources());
    }

    @Test
    public void reportNotPostedIsSentLaterByUploadCache() throws Exception {
        server.stop();
        // Persistent "3" is cached when its post fails; non-persistent "4" is lost.
        report("3", true);
        report("4", false);
        upload();
        restartServer();
        upload();
        // A second upload after the successful one sends nothing more, since the result is "3" and
        // not "33": a sent row leaves the cache.
        upload();
        assertEquals("3", sources());
    }

    @Test
    public void pauseStopsAutoPostAndResumeSendsCache() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        server.stop();
        report("5", true);
        // The failed upload leaves "5" in the cache.
        upload();
        restartServer();
        activity.pause();
        // While the activity is paused, an hour of main-looper time does not flush the cache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        report("p", false);
        // A direct report still posts while paused, and only "p" arrives, so "5" is still cached.
        assertEquals("p", sourcesOnceReceived(1));
        activity.resume();
        report("r", false);
        // Resuming sends the cached "5" before the new "r".
        assertEquals("p5r", sourcesOnceReceived(3));

        server.stop();
        report("6", true);
        upload();
        restartServer();
        // With the activity resumed, eleven minutes of looper time let the automatic post send
        // "6", which arrives before "q".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        report("q", false);
        assertEquals("6q", sourcesOnceReceived(2));
    }

    @Test
    public void sendDisabledKeepsCacheWhileRetryAndExpiryDropIt() throws Exception {
        KinfocApi.setRetryCount(5);
        KinfocApi.setSendEnabled(false);
        report("7", true);
        for (int i = 0; i < 6; i++) {
            // Six uploads, more than the retry count of 5, do not count as retries while sending
            // is disabled, so "7" is still sent once it is enabled.
            upload();
        }
        assertEquals("", sources());
        KinfocApi.setSendEnabled(true);
        upload();
        assertEquals("7", sources());

        server.stop();
        report("8", true);
        for (int i = 0; i < 5; i++) {
            // Five failed uploads use up the retry count of 5, so after the restart "8" is no
            // longer sent.
            upload();
        }
        restartServer();
        upload();
        assertEquals("", sources());

        KinfocApi.setSendEnabled(false);
        report("9", true);
        upload();
        // Moves every cached row's creation time back 8 days (691,200,000 ms), past the cache's
        // expiry, so "9" is dropped without ever being retried.
        CacheInitializer.getDatabase().execSQL("UPDATE cache SET created = created - ?",
                new Object[] {8L * 24 * 60 * 60 * 1000});
        KinfocApi.setSendEnabled(true);
        upload();
        assertEquals("", sources());
    }

    @Test
    public void initSchedulesJobWhoseServiceUploadsCache() throws Exception {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // init scheduled exactly one job, and it targets MyJobService.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        assertEquals(MyJobService.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());
        server.stop();
        report("j", true);
        upload();
        restartServer();
        MyJobService service = Robolectric.buildService(MyJobService.class).create().get();
        // Builds JobParameters through its first public constructor, passing 0, false or null for
        // each parameter by type.
        Constructor<?> constructor = JobParameters.class.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = constructor.getParameterTypes()[i];
            args[i] = type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
        }
        // true means the job keeps working asynchronously, so the loop below waits until the
        // service reports it finished.
        assertTrue(service.onStartJob((JobParameters) constructor.newInstance(args)));
        for (int i = 0; i < 500 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        // The job's upload delivered the report that was cached while the server was down.
        assertEquals("j", sources());
    }
}
