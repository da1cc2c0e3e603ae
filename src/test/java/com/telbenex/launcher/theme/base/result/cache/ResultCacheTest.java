/*
 * Tests ResultCache's loading of paged theme lists through BaseDataManager callbacks, against a
 * local ThemeListServer that serves a 25-item themes.json. Refresh and LoadMore go to the server,
 * and LoadCache reads back what earlier loads stored. Results come back on the main looper, so the
 * helpers poll while idling it. The device context and Volley are set up before any request is
 * made.
 */
package com.telbenex.launcher.theme.base.result.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telbenex.base.volley.VolleyInitializer;
import com.telbenex.launcher.device.info.DeviceEnvUtils;
import com.telbenex.launcher.theme.base.result.ThemeItem;
import com.telbenex.launcher.theme.base.result.cache.BaseDataManager.RequestType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stub.ThemeListServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private ThemeListServer server;
    private final ResultCache cache = ResultCache.getInstance();

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder();
        data = new File(dir, "themes.json");
        JSONArray themes = new JSONArray();
        for (int i = 0; i < 25; i++) {
            themes.put(new JSONObject().put("pkg", "p" + i));
        }
        Files.write(data.toPath(), new JSONObject().put("themes", themes).toString().getBytes(StandardCharsets.UTF_8));
        server = new ThemeListServer(dir);
        System.setProperty("theme.server", server.getAddress());
        Application app = RuntimeEnvironment.getApplication();
        DeviceEnvUtils.setAppContext(app);
        VolleyInitializer.init(app);
        // Only the in-memory copy held by the shared instance is emptied; stored pages survive,
        // and the first test depends on that.
        cache.getResultCache().clear();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("theme.server");
    }

    private CacheEntry load(RequestType type) throws Exception {
        AtomicReference<CacheEntry> result = new AtomicReference<>();
        // Every load uses the fixed key k, so the Refresh, LoadMore and LoadCache pages all belong
        // to one list; a result reported with a code fails the test.
        cache.loadResult("k", new BaseDataManager.Callback<CacheEntry>() {
            @Override
            public void onResultWithCode(JSONObject request, int responseCode, CacheEntry entry) {
                throw new AssertionError("failed: " + responseCode);
            }

            @Override
            public void onResult(JSONObject request, CacheEntry entry) {
                result.set(entry);
            }
        }, type, null);
        return await(result);
    }

    /**
     * Waits up to 10 seconds for the callback to fill the reference, sleeping for the request
     * thread and advancing the main looper by 20 ms on each turn; null means nothing has been
     * delivered yet.
     */
    private static <T> T await(AtomicReference<T> result) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return result.get();
    }

    @Test
    public void storedPagesAreReadBackWithoutTheServer() throws Exception {
        // Refresh and LoadMore together fetch all 25 themes, and both pages are stored.
        load(RequestType.Refresh);
        load(RequestType.LoadMore);
        cache.getResultCache().clear();
        // Clearing memory and deleting the served file leaves the stored copy as the only source.
        assertTrue(data.delete());

        CacheEntry stored = load(RequestType.LoadCache);
        assertEquals(25, stored.getItems().size());
        // The last item keeps its place, so the pages are read back in order.
        assertEquals("p24", ((ThemeItem) stored.getItems().get(24)).getPackageName());
    }

    @Test
    public void aFailedRequestWithNothingInMemoryIsAFailure() throws Exception {
        // With the server stopped and nothing in memory, Refresh has nothing to fall back on and
        // reports CODE_FAILURE through onResultWithCode.
        server.stop();
        AtomicReference<Integer> code = new AtomicReference<>();
        cache.loadResult("k", new BaseDataManager.Callback<CacheEntry>() {
            @Override
            public void onResultWithCode(JSONObject request, int responseCode, CacheEntry entry) {
                code.set(responseCode);
            }

            @Override
            public void onResult(JSONObject request, CacheEntry entry) {
            }
        }, RequestType.Refresh, null);
        assertEquals(BaseDataManager.Callback.CODE_FAILURE, (int) await(code));
    }
}
