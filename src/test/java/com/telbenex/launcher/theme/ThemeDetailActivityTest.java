/*
 * Drives ThemeDetailActivity under Robolectric, started from the app's launch intent, with the
 * launcher package from LauncherStandIn installed or not. The tests check the detail screen, its
 * overlays, the consent view, the apply flow, the install fallbacks and the exit dialog. Before
 * each test a new AnalyticsServer is started and its url placed in the kinfoc.server property, so
 * reports from the app reach it; after each test the server is stopped and the property cleared.
 * Results that arrive later are awaited with waitFor, which polls a condition while running posted
 * main-looper tasks.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.base.infoc.KinfocApi;
import com.cm.base.infoc.model.ReportState;
import com.cm.base.infoc.server.AnalyticsServer;
import com.telbenex.base.util.PathUtils;
import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.ThemePreviewLayout;
import com.telbenex.launcher.theme.base.result.ThemeResultActivity;
import com.telbenex.launcher.theme.base.view.CustomTextView;
import com.telbenex.launcher.theme.base.view.ExitDialog;
import com.telbenex.launcher.theme.base.view.InstallGuideDialog;
import com.telbenex.launcher.theme.base.view.ThemeDetail;

import launcher.standin.LauncherThemeService;
import stub.ThemeListServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {
    /**
     * The lowest version code at which the detail button reads apply; one less gives update, as
     * the install-state test checks.
     */
    private static final int NEW_ENOUGH = 54310;
    private final ThemeApplication app = (ThemeApplication) RuntimeEnvironment.getApplication();
    private AnalyticsServer analytics;

    @Before
    public void pointAnalyticsAtTheStandIn() throws Exception {
        // Each test gets its own server, and the property is set before any activity is started.
        analytics = new AnalyticsServer(0);
        System.setProperty("kinfoc.server", analytics.url());
    }

    @After
    public void stopAnalytics() {
        analytics.stop();
        System.clearProperty("kinfoc.server");
    }

    private ThemeDetailActivity start() {
        // setup creates, starts and resumes a new activity, so each call reads the current
        // install, country and network state afresh.
        return Robolectric.buildActivity(ThemeDetailActivity.class, LauncherStandIn.launchIntent())
                .setup().get();
    }

    private static CharSequence button(ThemeDetailActivity activity) {
        // The main detail button's label, which shows the install state.
        return ((CustomTextView) activity.getThemeDetail().findViewById(R.id.theme_button)).getText();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void setCountry(String simOperator) {
        Context context = RuntimeEnvironment.getApplication();
        // The SIM operator code decides whether the consent view is shown.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimOperator(simOperator);
    }

    private static boolean agreed() {
        // True once agreeing has saved the flag in the isFirstLauncher preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("isFirstLauncher",
                Context.MODE_PRIVATE).getBoolean("isAgreeEuropeUnionProtocol", false);
    }

    /**
     * Checks the condition first, so one already true returns at once; otherwise it sleeps 20 ms,
     * runs posted main-looper tasks so results from other threads arrive, and checks again. It
     * fails with timed out once millis have passed.
     */
    private static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Returns the first child of the content container that is an instance of type, or null; the
     * preview pager and the consent view are found this way.
     */
    private static View child(ThemeDetailActivity activity, Class<?> type) {
        ViewGroup container = activity.getContentContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (type.isInstance(container.getChildAt(i))) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void appStartInitialisesAnalyticsWithTheReportStateAndTracksActivities() throws Exception {
        // The report state and the listener are set while the application is created, before any
        // activity starts.
        assertEquals(ReportState.OPEN, KinfocApi.getReportState());
        assertNotNull(KinfocApi.getListener());
        ThemeDetailActivity activity = start();
        // The open report must reach the server with a themeid field; the wait allows for it being
        // sent after the activity starts.
        waitFor(() -> analytics.reports().stream().anyMatch(r ->
                "beautify_theme_open".equals(r.get("table")) && r.containsKey("themeid")), 5000);
        // finishActivities must reach the started activity, which shows the app keeps track of it.
        app.finishActivities();
        assertTrue(activity.isFinishing());

        setCountry("26201"); // a consent country, no agreement: reports stay closed
        // Running onCreate again reads the country anew, and with no saved agreement reporting
        // becomes CLOSED.
        app.onCreate();
        assertEquals(ReportState.CLOSED, KinfocApi.getReportState());
    }

    @Test
    public void detailShowsTheThemeAndTheButtonOfEachInstallState() {
        ThemeDetailActivity activity = start();
        ThemeDetail detail = activity.getThemeDetail();
        assertNotNull(((ImageView) detail.findViewById(R.id.theme_icon)).getDrawable());
        assertEquals("Theme", ((TextView) detail.findViewById(R.id.theme_title)).getText().toString());
        assertEquals("Version 1.0", ((TextView) detail.findViewById(R.id.theme_version)).getText().toString());
        assertEquals("Author: Theme Studio", ((TextView) detail.findViewById(R.id.theme_author)).getText().toString());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.theme_previews)).getChildCount());
        // With no launcher package installed, the button offers install.
        assertEquals(text(R.string.theme_detail_btn_install), button(activity));

        // Each start reads the installed version code anew: one below NEW_ENOUGH gives update,
        // NEW_ENOUGH gives apply.
        LauncherStandIn.install(NEW_ENOUGH - 1);
        assertEquals(text(R.string.theme_detail_btn_update), button(start()));
        LauncherStandIn.install(NEW_ENOUGH);
        assertEquals(text(R.string.theme_detail_btn_apply), button(start()));
    }

    @Test
    public void previewTapOpensThePagerAndBackOrATapClosesIt() {
        ThemeDetailActivity activity = start();
        ViewGroup previews = activity.getThemeDetail().findViewById(R.id.theme_previews);
        // Tapping the second preview adds the pager overlay to the content container.
        previews.getChildAt(1).performClick();
        ThemePreviewLayout pager = (ThemePreviewLayout) child(activity, ThemePreviewLayout.class);
        // Posted layout and scroll work runs before the page positions are read.
        ShadowLooper.idleMainLooper();
        // it opens on the tapped page: page 1 in view, page 0 one width to its left
        ViewGroup pages = (ViewGroup) pager.getChildAt(0);
        assertEquals(0, pages.getChildAt(1).getLeft());
        assertEquals(-pages.getWidth(), pages.getChildAt(0).getLeft());
        // Back closes the pager first, so no exit dialog appears.
        activity.onBackPressed();
        assertNull(child(activity, ThemePreviewLayout.class));
        assertNull(ShadowDialog.getLatestDialog());

        previews.getChildAt(0).performClick();
        pager = (ThemePreviewLayout) child(activity, ThemePreviewLayout.class);
        ShadowLooper.idleMainLooper();
        pages = (ViewGroup) pager.getChildAt(0);
        // A tap on a page also closes the pager, leaving no overlay.
        pages.getChildAt(0).performClick();
        assertFalse(activity.hasOverlayView());
    }

    @Test
    public void consentShowsInAConsentCountryAndAgreeingSavesIt() {
        // A consent country with no saved agreement shows the consent view on start.
        setCountry("26201");
        ThemeDetailActivity activity = start();
        ProtocolView consent = (ProtocolView) child(activity, ProtocolView.class);
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.protocol_agree).performClick();
        // Moves the clock one second so delayed work after the agree tap, such as removing the
        // view, runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(agreed());
        assertNull(child(activity, ProtocolView.class));

        // agreed: no consent view stays on the next start
        assertNull(child(start(), ProtocolView.class));
    }

    @Test
    public void elsewhereOrWithoutAdsNoConsentButThePreviewGuide() {
        // With no country set, no consent view appears and nothing is saved.
        ThemeDetailActivity activity = start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(child(activity, ProtocolView.class));
        assertFalse(agreed());

        setCountry("26201");
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the consent view is not shown even in a consent country; the
        // preview guide toast shows instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity = start();
        assertNull(child(activity, ProtocolView.class));
        assertEquals(text(R.string.preview_guide), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Installs the launcher at NEW_ENOUGH so the button applies, sets the code the service answers
     * with (null means no answer), clears the last request, then taps the button.
     */
    private ThemeDetailActivity applyWithAnswer(Integer answer) {
        LauncherStandIn.install(NEW_ENOUGH);
        LauncherThemeService.answer = answer;
        LauncherThemeService.lastRequest = null;
        ThemeDetailActivity activity = start();
        activity.getThemeDetail().findViewById(R.id.theme_button).performClick();
        return activity;
    }

    @Test
    public void applyAnsweredZeroOpensTheResultScreen() throws Exception {
        final ThemeDetailActivity activity = applyWithAnswer(0);
        // Answer 0 starts the result screen and finishes the activity; the wait allows for the
        // answer coming back later.
        waitFor(activity::isFinishing, 5000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeResultActivity.class.getName(), next.getComponent().getClassName());
        // The result screen is given the package of the theme service, and the request the service
        // received names this app in PACKAGE_NAME.
        assertEquals(LauncherThemeService.PACKAGE, next.getStringExtra("intent_theme_service"));
        assertEquals(app.getPackageName(),
                new JSONObject(LauncherThemeService.lastRequest).getString("PACKAGE_NAME"));
    }

    @Test
    public void applyAnsweredOneShowsTheFailureToastAndTwoTheInstallGuide() throws Exception {
        applyWithAnswer(1);
        // Answer 1 ends in the failure toast.
        waitFor(() -> text(R.string.theme_changing_fail).equals(ShadowToast.getTextOfLatestToast()), 5000);

        final ThemeDetailActivity activity = applyWithAnswer(2);
        // Answer 2 shows the install guide dialog and leaves the activity open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InstallGuideDialog, 5000);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void applyWithoutAnswerTimesOut() throws Exception {
        applyWithAnswer(null);
        // No toast within the first second: with no answer, the failure comes only after a
        // timeout.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Waits up to 65 seconds, so the app's timeout must be shorter than that.
        waitFor(() -> text(R.string.theme_changing_fail).equals(ShadowToast.getTextOfLatestToast()), 65000);
    }

    @Test
    public void installOpensTheStore() {
        // With no launcher installed, the button opens the store app's page for the launcher.
        ThemeDetailActivity activity = start();
        activity.getThemeDetail().findViewById(R.id.theme_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
    }

    private Intent installWithoutAStore() throws Exception {
        ThemeDetailActivity activity = start();
        // checkActivities makes startActivity throw when no activity resolves the intent, so the
        // store intent fails and the app must fall back.
        shadowOf(app).checkActivities(true);
        ComponentName installer = new ComponentName("installer", "installer.Install");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The installer matches ACTION_VIEW with the APK type and the default category, which an
        // implicit startActivity needs.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        activity.getThemeDetail().findViewById(R.id.theme_button).performClick();
        // The fallback may download first, so this polls until some activity start is recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    @Test
    public void withoutAStoreInstallStartsTheDownloadedLauncher() throws Exception {
        // A non-empty file at the launcher's download path counts as a finished download and is
        // handed to the installer as it is.
        File apk = new File(PathUtils.getThemeFolder(app, PathUtils.getLauncherPackageName()),
                PathUtils.getDownloadName());
        Files.write(apk.toPath(), new byte[] {1});
        assertEquals(Uri.fromFile(apk), installWithoutAStore().getData());
    }

    @Test
    public void withoutAStoreOrADownloadInstallDownloadsTheLauncherFirst() throws Exception {
        File apk = new File(PathUtils.getThemeFolder(app, PathUtils.getLauncherPackageName()),
                PathUtils.getDownloadName());
        // Five bytes are served by a local ThemeListServer, and the launcher.download property
        // points at them.
        Files.write(apk.toPath(), new byte[0]); // a broken earlier download counts as none
        File served = Files.createTempDirectory("launcher-host").toFile();
        byte[] launcher = {1, 2, 3, 4, 5};
        Files.write(new File(served, "launcher.apk").toPath(), launcher);
        ThemeListServer host = new ThemeListServer(served);
        System.setProperty("launcher.download", host.getAddress() + "launcher.apk");
        try {
            assertEquals(Uri.fromFile(apk), installWithoutAStore().getData());
            // The empty file was replaced by the downloaded bytes before the installer was
            // started.
            assertArrayEquals(launcher, Files.readAllBytes(apk.toPath()));
        } finally {
            host.stop();
            System.clearProperty("launcher.download");
        }
    }

    private Dialog back(ThemeDetailActivity activity) {
        // Back must open an ExitDialog that is showing, and the dialog is returned for its
        // buttons.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        return dialog;
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void backOpensTheExitDialogAndEachButtonDoesItsAction() {
        // after a tap on install: "retain" title, positive opens the store
        ThemeDetailActivity activity = start();
        // The store start from the install tap is taken off first, so the next started activity
        // comes from the dialog.
        activity.getThemeDetail().findViewById(R.id.theme_button).performClick();
        shadowOf(activity).getNextStartedActivity();
        Dialog dialog = back(activity);
        // After an install tap the title is retain; positive opens the store again and finishes
        // the activity.
        assertEquals(text(R.string.quit_retain), title(dialog));
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        assertTrue(activity.isFinishing());

        // launcher installed: positive opens the launcher's settings
        LauncherStandIn.install(NEW_ENOUGH);
        // With the launcher installed the title changes, and positive opens a component of the
        // launcher package with target 2.
        activity = start();
        dialog = back(activity);
        assertEquals(text(R.string.dialog_text), title(dialog));
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherThemeService.PACKAGE, settings.getComponent().getPackageName());
        assertEquals(2, settings.getIntExtra("target", 0));

        // negative goes home
        activity = start();
        // Negative starts the home screen and finishes.
        back(activity).findViewById(R.id.btn_negative).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());

        // close only closes, and the next back leaves; the back key in the dialog goes home
        activity = start();
        dialog = back(activity);
        // The close icon only dismisses the dialog; the next back then finishes the activity
        // without showing the dialog again.
        dialog.findViewById(R.id.dialog_iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        activity = start();
        dialog = back(activity);
        // A back key sent to the dialog goes home and finishes, as negative does.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
