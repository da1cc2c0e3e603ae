/*
 * Puts each report from submit on one daemon worker thread. There, send checks the table against
 * KfmtTable, encodes a form body, tries one POST and falls back to the SQLite cache when the POST
 * fails. uploadCache runs postCache on the same thread, so a cache pass and a send never overlap
 * and the cache is read in the order rows were written. A Handler re-arms a ten-minute upload, and
 * on Android N and later a periodic JobScheduler job is added as well. Other code must set context
 * and handler first; until then reports are dropped and nothing is scheduled.
 */
package com.cm.base.infoc.base;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.cm.base.infoc.KinfocApi;
import com.cm.base.infoc.listener.ReportFinishedListener;
import com.cm.base.infoc.model.ReportCallback;
import com.cm.base.infoc.model.ReportRequest;
import com.cm.base.infoc.model.ReportState;
import com.cm.base.infoc.util.CacheInitializer;
import com.cm.base.infoc.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the requests of KinfocApi and EventReporter and posts reports, one per POST, as
 * "product=..&table=..&key=value.." to the address that KinfocApi.setProductName sets (the system
 * property kinfoc.server, empty by default, points it elsewhere). Network and cache work runs in
 * order on one worker thread. A report that is not posted is dropped if it is plain (type 1), and
 * otherwise kept in the cache until uploadCache posts it, it is older than the expire days or it
 * failed the retry count of times.
 */
public class ReportClient {
    /**
     * Eagerly created single instance, so every caller shares the worker, the cached KfmtTable and
     * the flags below.
     */
    private static final ReportClient INSTANCE = new ReportClient();
    /**
     * Ten minutes in milliseconds: the delay between auto uploads driven by the Handler.
     */
    private static final long AUTO_POST_INTERVAL = 10 * 60 * 1000L;
    /**
     * One day in milliseconds; postCache multiplies it by the expire days to get the age cutoff.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final int JOB_ID = 1;
    /**
     * One hour in milliseconds, the period of the JobScheduler job.
     */
    private static final long JOB_INTERVAL = 60 * 60 * 1000L;

    public volatile ReportState state = ReportState.OPEN;
    /**
     * Volatile because the caller's thread writes it and the worker reads it; send copies it once
     * per report.
     */
    public volatile Context context;
    /**
     * When this is null, startAutoPost does nothing and a type 2 request has nothing to cancel.
     */
    public Handler handler;
    public boolean autoPosterEnabled = true;
    /**
     * Send is allowed only when this flag and KinfocApi.isDataUploadEnabled() are both true; see
     * canSend.
     */
    public volatile boolean sendEnabled = true;
    public String activeTableName;
    public String serviceTableName;

    /** Connectivity, locale and the ActivityTimer alarm: each is a moment to send the cache. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive " + intent.getAction());
            // Only puts a cache pass on the worker queue and returns at once, so onReceive never
            // waits on the network.
            uploadCache(null);
        }
    };

    /**
     * Self-repeating loop: each run queues a cache pass, then startAutoPost arms the next run ten
     * minutes later.
     */
    private final Runnable autoPost = new Runnable() {
        @Override
        public void run() {
            uploadCache(null);
            startAutoPost();
        }
    };

    /**
     * One thread keeps sends and cache passes in submit order. As a daemon it never keeps the
     * process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "kinfoc");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Built lazily on the worker and tied to kfmtContext; a different context causes a reload.
     */
    private KfmtTable kfmt;
    private Context kfmtContext;

    public static ReportClient getInstance() {
        return INSTANCE;
    }

    /**
     * Type 2 stops the timed upload, type 3 uploads the cache now and restarts the timer, and
     * types 1, 4, 5 and 8 are reports. Every other type is logged and ignored.
     */
    public void submit(final ReportRequest request) {
        switch (request.type) {
            case 2:
                if (handler != null) {
                    // Cancels only the Handler loop; a job that scheduleJob already registered
                    // stays in place.
                    handler.removeCallbacks(autoPost);
                }
                break;
            case 3:
                uploadCache(null);
                startAutoPost();
                break;
            case 1:
            case 4:
            case 5:
            case 8:
                worker.execute(() -> send(request));
                break;
            default:
                Logger.w("unknown request type " + request.type);
        }
    }

    public void uploadCache(final ReportFinishedListener listener) {
        // The listener runs on the worker thread after the pass. It also runs when postCache
        // returns early or throws a RuntimeException, because that exception is caught first.
        worker.execute(() -> {
            try {
                postCache();
            } catch (RuntimeException e) {
                Logger.e(e);
            }
            if (listener != null) {
                listener.onFinished();
            }
        });
    }

    public void startAutoPost() {
        if (handler != null) {
            // Removing first means repeated calls leave only one pending run instead of stacking
            // timers.
            handler.removeCallbacks(autoPost);
            handler.postDelayed(autoPost, AUTO_POST_INTERVAL);
            scheduleJob();
        }
    }

    /** Schedules MyJobService unless it is pending: schedule() with the same id stops a running job. */
    private void scheduleJob() {
        // getPendingJob exists only from API 24 (N), so older devices get no job and rely on the
        // Handler and the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null && scheduler.getPendingJob(JOB_ID) == null) {
                scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, MyJobService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPeriodic(JOB_INTERVAL).build());
            }
        }
    }

    /**
     * Checked again for every POST and every cache pass, so turning either switch off stops new
     * network traffic.
     */
    private boolean canSend() {
        return sendEnabled && KinfocApi.isDataUploadEnabled();
    }

    private void send(ReportRequest request) {
        // Read once so the whole send uses one context even if another thread replaces the field.
        Context ctx = context;
        if (ctx == null) {
            Logger.w("not initialized, report dropped: " + request.tableName);
            return;
        }
        // A KfmtTable built for another context is discarded; the identity comparison avoids
        // reloading on every report.
        if (kfmt == null || kfmtContext != ctx) {
            kfmt = new KfmtTable(ctx);
            kfmtContext = ctx;
        }
        // Only tables listed in the loaded table map are accepted; anything else is dropped before
        // any encoding or network work.
        if (kfmt.table == null || !kfmt.table.containsKey(request.tableName)) {
            Logger.e("table not in kfmt.dat, report dropped: " + request.tableName);
            return;
        }
        String body = encode(request);
        // If sending is disabled the POST is not attempted and the report goes straight to the
        // cache path below.
        if (canSend() && post(body)) {
            return;
        }
        // Type 1 reports and reports made before CacheInitializer.init (db is null) are lost here;
        // every other type gets a row with tries 0.
        SQLiteDatabase db = CacheInitializer.getDatabase();
        if (request.type != 1 && db != null) {
            ContentValues row = new ContentValues();
            row.put("body", body);
            row.put("created", System.currentTimeMillis());
            db.insert("cache", null, row);
        }
    }

    private void postCache() {
        SQLiteDatabase db = CacheInitializer.getDatabase();
        if (db == null || !canSend()) {
            return;
        }
        // Example: with 3 expire days the cutoff is now minus 259,200,000 ms, and rows created
        // before it are deleted without being posted.
        long oldest = System.currentTimeMillis() - KinfocApi.getExpireDays() * DAY;
        db.delete("cache", "created < ?", new String[] {String.valueOf(oldest)});
        // All rows are copied out first so the cursor is closed before the loop deletes and
        // updates the same table.
        List<String[]> rows = new ArrayList<>();
        // Ordered by _id, which only grows with AUTOINCREMENT, so the oldest reports are posted
        // first.
        try (Cursor cursor = db.query("cache", new String[] {"_id", "body"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                rows.add(new String[] {cursor.getString(0), cursor.getString(1)});
            }
        }
        for (String[] row : rows) {
            String[] id = {row[0]};
            if (post(row[1])) {
                db.delete("cache", "_id = ?", id);
            } else {
                // A failed row stays and counts one more try; its body is posted again on the next
                // pass.
                db.execSQL("UPDATE cache SET tries = tries + 1 WHERE _id = ?", id);
            }
        }
        // Runs after the loop. Example: with a retry count of 3, a row failing for the third time
        // reaches tries 3 and is removed here.
        db.delete("cache", "tries >= ?", new String[] {String.valueOf(KinfocApi.getRetryCount())});
    }

    /**
     * The pair order is product, table, the request's values, the common values, then did.
     * Example: product "app", table "t1" and values a=1 give "product=app&table=t1&a=1".
     */
    private static String encode(ReportRequest request) {
        ReportConfig config = ReportConfig.getInstance();
        StringBuilder body = new StringBuilder();
        append(body, "product", config.productName);
        append(body, "table", request.tableName);
        append(body, request.values);
        append(body, config.commonValues);
        ReportCallback callback = KinfocApi.getListener();
        // did is added only when a listener exists and it already holds a device id.
        if (callback != null && callback.getDeviceId() != null) {
            append(body, "did", callback.getDeviceId());
        }
        return body.toString();
    }

    private static void append(StringBuilder body, ContentValues values) {
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                append(body, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A '&' goes before every pair except the first. A null value is sent as an empty value, as in
     * "k=".
     */
    private static void append(StringBuilder body, String key, Object value) {
        if (body.length() > 0) {
            body.append('&');
        }
        // Uri.encode escapes '&' and '=' inside keys and values, so TableNameUtil.parseValues can
        // split the body back into the same pairs.
        body.append(Uri.encode(key)).append('=').append(Uri.encode(value == null ? "" : value.toString()));
    }

    private static boolean post(String body) {
        // A non-empty kinfoc.server property wins; otherwise KinfocApi.getProductName() is used as
        // the URL string.
        String address = System.getProperty("kinfoc.server", "");
        HttpURLConnection connection = null;
        try {
            // A malformed address throws MalformedURLException, an IOException, so it counts as a
            // failed post and the report is cached.
            URL url = new URL(address.isEmpty() ? KinfocApi.getProductName() : address);
            connection = (HttpURLConnection) url.openConnection();
            // Both waits are 15 seconds, so one stuck post holds up the single worker, and every
            // queued report, for at most about that long per phase.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as delivered; any other status, even another 2xx, returns false and
            // leads to caching or a retry.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Logger.w("post failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
