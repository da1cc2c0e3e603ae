/*
 * Runs ThemeResultActivity end to end under Robolectric against two local servers. ThemeListServer
 * serves themes.json and a cover image from a temporary folder, and AnalyticsServer collects the
 * reports the activity sends. Their addresses reach the code through the theme.server and
 * kinfoc.server system properties, which are set before launch and cleared afterwards. Replies
 * arrive on background threads, so every check that depends on them polls with waitFor, which also
 * runs the main looper so that posted UI updates happen.
 */
package com.telbenex.launcher.theme.base.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.base.infoc.server.AnalyticsServer;
import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.result.cache.ResultCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.ThemeListServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ThemeResultActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;
    private ThemeListServer server;
    private AnalyticsServer analytics;
    private Application app;
    private ActivityController<ThemeResultActivity> controller;
    private ThemeResultActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder();
        // The image is copied in as c.png so the server can serve it both as every theme icon and
        // as the recommend cover.
        Files.copy(getClass().getResourceAsStream("/theme_cover.png"), new File(dir, "c.png").toPath());
        server = new ThemeListServer(dir);
        System.setProperty("theme.server", server.getAddress());
        writeThemes();
        app = RuntimeEnvironment.getApplication();
        analytics = new AnalyticsServer(0);
        System.setProperty("kinfoc.server", analytics.url());
        // ResultCache is one shared instance, so its in-memory pages are emptied here; otherwise a
        // previous test's list would be shown.
        ResultCache.getInstance().getResultCache().clear();
    }

    @After
    public void tearDown() {
        // Destroying the activity and idling the main looper lets pending callbacks finish before
        // the servers are stopped.
        if (controller != null) {
            controller.destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        analytics.stop();
        System.clearProperty("kinfoc.server");
        System.clearProperty("theme.server");
    }

    /** 25 themes, theme i downloaded i * 1000 times, and one recommended theme. */
    private void writeThemes() throws Exception {
        // The server address is joined directly to the file name, so every icon URL points at the
        // copied image.
        String img = server.getAddress() + "c.png";
        JSONArray themes = new JSONArray();
        for (int i = 0; i < 25; i++) {
            themes.put(new JSONObject().put("pkg", "com.t.theme" + i).put("icon", img).put("downloads", i * 1000));
        }
        JSONObject rec = new JSONObject().put("pkg", "com.t.rec").put("images", new JSONArray().put(img));
        JSONObject data = new JSONObject().put("themes", themes).put("recommend", new JSONArray().put(rec));
        Files.write(new File(dir, "themes.json").toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls for up to 10 seconds: the real sleep gives background request threads time, and idling
     * the paused main looper by 20 ms of virtual time delivers their posted results; if the
     * deadline passes first, the assertion fails with timed out.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void start() throws Exception {
        launch();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    private void launch() {
        Intent intent = new Intent(app, ThemeResultActivity.class)
                .putExtra("intent_theme_icon", R.color.theme_result_item_default_background)
                .putExtra("intent_theme_service", "com.launcher");
        controller = Robolectric.buildActivity(ThemeResultActivity.class, intent).setup();
        activity = controller.get();
        // The id names a container, and the RecyclerView is its first child.
        list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.theme_result_list)).getChildAt(0);
    }

    private ThemeResultItemHolder row(int position) {
        return (ThemeResultItemHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Scrolling to the last position binds the footer holder, which in these tests starts loading
     * the next page; the wait covers the layout pass that binds it.
     */
    private RecyclerView.ViewHolder scrollToEnd() throws Exception {
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        return list.findViewHolderForAdapterPosition(last);
    }

    @Test
    public void firstPageShowsRowsOfThreeWithDownloadCounts() throws Exception {
        start();
        // 21 themes of the first page in 7 rows, and the load-more footer.
        assertEquals(8, list.getAdapter().getItemCount());
        // Row 1 holds themes 3, 4 and 5, downloaded 3000, 4000 and 5000 times, shown as 3.0K, 4.0K
        // and 5.0K; each icon's tag carries its ThemeItem.
        ThemeResultItemHolder second = row(1);
        assertEquals("3.0K", second.leftLabel.getText().toString());
        assertEquals("4.0K", second.midLabel.getText().toString());
        assertEquals("5.0K", second.rightLabel.getText().toString());
        assertEquals("com.t.theme5", ((ThemeItem) second.rightIcon.getTag()).getPackageName());
        // Icon bitmaps load asynchronously from the server, so this is awaited last.
        waitFor(() -> second.leftIcon.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void reachingTheEndLoadsTheNextPageAndTheLastShowsNoMore() throws Exception {
        start();
        scrollToEnd();
        // 25 themes: 8 full rows, a row of one, the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        LoadMoreViewHolder footer = (LoadMoreViewHolder) scrollToEnd();
        // Row 8 holds only theme 24, so its left label reads 24.0K and its middle slot is hidden.
        ThemeResultItemHolder lastRow = row(8);
        assertEquals("24.0K", lastRow.leftLabel.getText().toString());
        assertEquals(View.INVISIBLE, lastRow.midIcon.getVisibility());
        assertEquals(View.VISIBLE, footer.noMoreView.getVisibility());
        assertEquals(app.getString(R.string.theme_result_no_more_themes), footer.noMoreView.getText().toString());
        // the partial row's holder bound again to a full row shows all three icons
        list.getAdapter().bindViewHolder(lastRow, 1);
        assertEquals(View.VISIBLE, lastRow.midIcon.getVisibility());
        assertEquals(View.VISIBLE, lastRow.rightIcon.getVisibility());
        // and bound back to the partial row, it shows no count under the empty slots
        list.getAdapter().bindViewHolder(lastRow, 8);
        assertEquals("", lastRow.midLabel.getText().toString());
    }

    @Test
    public void serverErrorShowsLoadFailedAndATapLoadsAgain() throws Exception {
        File data = new File(dir, "themes.json");
        File saved = new File(dir, "saved.json");
        // a failed first page: the line above the list offers the retry
        assertTrue(data.renameTo(saved));
        launch();
        TextView state = activity.findViewById(R.id.theme_result_state);
        waitFor(() -> state.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.load_fail_retry), state.getText().toString());
        assertTrue(saved.renameTo(data));
        // The file is restored before the tap, so the retry brings back the first page's 8 items
        // and hides the state line.
        assertTrue(state.performClick());
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, state.getVisibility());

        // a failed later page: the footer offers it
        assertTrue(data.renameTo(saved));
        // With the file gone again the second page fails, so the footer's no-more view shows the
        // retry text and the item count stays at 8.
        LoadMoreViewHolder footer = (LoadMoreViewHolder) scrollToEnd();
        waitFor(() -> footer.noMoreView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.load_fail_retry), footer.noMoreView.getText().toString());
        assertEquals(8, list.getAdapter().getItemCount());

        assertTrue(saved.renameTo(data));
        assertTrue(footer.noMoreView.performClick());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void tapOnAThemeReportsItAndOpensItsStorePage() throws Exception {
        start();
        row(0).midIcon.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Row 0's middle slot is theme 1, and the store link carries a URL-encoded referrer naming
        // this result page.
        assertEquals("market://details?id=com.t.theme1&referrer=utm_source%3Dcml_themelist_themeapk_result",
                store.getDataString());
        // The click report reaches the analytics server asynchronously, so the test waits for one
        // with matching table and click values.
        waitFor(() -> analytics.reports().stream().anyMatch(r ->
                "beautify_theme_result".equals(r.get("table")) && "102".equals(r.get("click"))));
    }

    @Test
    public void recommendDialogShowsItsCoverAndItsButtonsAct() throws Exception {
        start();
        // The recommend dialog opens by itself once the list with its recommended theme has
        // loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ThemeRecommendDialog);
        ThemeRecommendDialog dialog = (ThemeRecommendDialog) ShadowDialog.getLatestDialog();
        ImageView cover = dialog.findViewById(R.id.cover);
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);

        dialog.findViewById(R.id.download).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id=com.t.rec&"));
        assertTrue(store.getDataString().endsWith("cml_themelist_themeapk_result_popups"));
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The static isShown flag is checked only after the main looper has run the work left by
        // the dismissal.
        assertFalse(ThemeRecommendDialog.isShown);

        // A dialog built from an empty JSON item still shows, and cancel dismisses it without
        // starting any activity.
        ThemeRecommendDialog again = new ThemeRecommendDialog(activity, ThemeItem.fromJson(new JSONObject()));
        again.show();
        again.findViewById(R.id.cancel).performClick();
        assertFalse(again.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
