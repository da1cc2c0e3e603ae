/*
 * Static entry point of the reporting library: it holds global settings (expiry days, retry count,
 * report mode, upload and log flags, callback) and turns report calls into ReportRequest objects
 * submitted to the ReportClient singleton. init fills ReportConfig, gives the client the
 * application context, sets up caching, registers the client's receiver and an hourly alarm,
 * starts automatic posting and installs an activity lifecycle tracker. The pause, resume and
 * report methods first check the client's state and drop the request when it is CLOSED, so
 * setReportState works as a global on/off switch for them.
 */
package com.cm.base.infoc;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.cm.base.infoc.base.ActivityLifecycleTracker;
import com.cm.base.infoc.base.ReportClient;
import com.cm.base.infoc.base.ReportConfig;
import com.cm.base.infoc.model.ReportCallback;
import com.cm.base.infoc.model.ReportMode;
import com.cm.base.infoc.model.ReportRequest;
import com.cm.base.infoc.model.ReportState;
import com.cm.base.infoc.util.CacheInitializer;
import com.cm.base.infoc.util.Logger;
import com.cm.base.infoc.util.TableNameUtil;

public class KinfocApi {

    /**
     * Returned by getVersion; no code in this class assigns it.
     */
    private static String VERSION = "3.0.1";
    /**
     * Starts true; init turns it off when given a null callback, and only setDataUploadEnabled
     * turns it back on.
     */
    private static boolean dataUploadEnabled = true;
    /**
     * Separate from ReportConfig.productName: init writes the config field, so this one changes
     * only through setProductName.
     */
    private static String productName;
    /**
     * Kept within 1 to 30 by setExpireDays; default 7.
     */
    private static int expireDays = 7;
    /**
     * Kept within 5 to 100 by setRetryCount; default 30.
     */
    private static int retryCount = 30;
    private static ReportMode reportMode = ReportMode.All;
    /**
     * Set by init only for a non-null callback, so a later init with null keeps the earlier
     * listener.
     */
    private static ReportCallback listener;
    private static String PAUSE_ACTION = "sdk_onPause";
    private static String RESUME_ACTION = "sdk_onResume";
    private static boolean logEnabled;
    private static ActivityLifecycleTracker lifecycleTracker;

    public static ReportState getReportState() {
        ReportClient client = ReportClient.getInstance();
        return client.state;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void reportPause() {
        ReportClient client = ReportClient.getInstance();

        // Checked before any request is built, so nothing is submitted while reporting is closed.
        if (client.state == ReportState.CLOSED) {
            Logger.d("上报被关闭");
            return;
        }

        ReportRequest request = new ReportRequest();
        // Only the type is set; this request carries no table name or values.
        request.type = 2;
        client.submit(request);
    }

    public static void setRetryCount(int retryCount) {
        // Both bounds are inclusive: 5 and 100 are accepted, while 4 or 101 log a warning and
        // leave the old value.
        if (retryCount > 100 || retryCount < 5) {
            Logger.w("setExpireDay error ，过期重试次数应该不小于5次并且不大于100，默认30");
            return;
        }
        KinfocApi.retryCount = retryCount;
    }

    @Deprecated
    public static void initContext(Context context) {
    }

    @Deprecated
    public static void setTableNames(String tableActive, String tableService) {
        // Both names are checked before either is stored, so a bad service name also leaves the
        // active name unchanged.
        if (!tableActive.endsWith("_infoc_active")) {
            Logger.e("初始化失败，主动活跃表名根式错误");
            return;
        }
        if (!tableService.endsWith("_infoc_sactive")) {
            Logger.e("初始化失败，服务活跃表名根式错误");
            return;
        }
        ReportClient client = ReportClient.getInstance();
        client.activeTableName = tableActive;
        client.serviceTableName = tableService;
    }

    public static void setSendEnabled(boolean enabled) {
        ReportClient client = ReportClient.getInstance();
        client.sendEnabled = enabled;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void setExpireDays(int days) {
        // Accepts 1 through 30; 0 or 31 only logs a warning and keeps the current value.
        if (days > 30 || days <= 0) {
            Logger.w("setExpireDay error ，过期天数应该不小于1天并且不大于30天，默认7天");
        } else {
            expireDays = days;
        }
    }

    public static void init(Application application, String productName, ContentValues commonValues, int channel,
                            ReportCallback callback) {
        // A null callback turns uploading off; a non-null one is stored but does not turn
        // uploading back on.
        if (callback == null) {
            dataUploadEnabled = false;
        } else {
            listener = callback;
        }

        // These fields are overwritten on every call, so a second init replaces the product name,
        // common values and channel.
        ReportConfig config = ReportConfig.getInstance();
        config.productName = productName;
        config.commonValues = commonValues;
        config.channel = channel;
        config.initialized = true;

        final ReportClient client = ReportClient.getInstance();
        client.context = application.getBaseContext();

        CacheInitializer.init(application.getBaseContext());

        // The handler acts as a done-once flag: it is set before the try, so later calls skip this
        // block while it stays set, and a failure inside the try is not retried by a later init.
        if (client.context != null && client.handler == null && client.autoPosterEnabled) {
            client.handler = new Handler(client.context.getMainLooper());
            try {
                Logger.d("initAutoPoster");
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // One receiver gets connectivity, locale and timer broadcasts, each registered
                // through its own filter.
                client.context.registerReceiver(client.receiver, filter);
                IntentFilter localeFilter = new IntentFilter();
                localeFilter.addAction("android.intent.action.LOCALE_CHANGED");
                client.context.registerReceiver(client.receiver, localeFilter);
                IntentFilter timerFilter = new IntentFilter();
                timerFilter.addAction("com.cm.base.infoc.kinfoc.ActivityTimer");
                client.context.registerReceiver(client.receiver, timerFilter);
                Intent intent = new Intent();
                intent.setAction("com.cm.base.infoc.kinfoc.ActivityTimer");
                // Request code 0 and flags 0; the intent carries only the timer action the
                // receiver above listens for.
                PendingIntent sender = PendingIntent.getBroadcast(client.context, 0, intent, 0);
                AlarmManager am = (AlarmManager) client.context.getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    // First fires 12,000 ms (12 s) from now, then every 60 * 60 * 1000 = 3,600,000
                    // ms, one hour; RTC does not wake a sleeping device, so a due broadcast waits
                    // until it is awake.
                    am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 12000, 60 * 60 * 1000, sender);
                }
                client.startAutoPost();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        // This is outside the guard; a later init replaces the tracker of an earlier one.
        application.unregisterActivityLifecycleCallbacks(lifecycleTracker);
        lifecycleTracker = new ActivityLifecycleTracker();
        application.registerActivityLifecycleCallbacks(lifecycleTracker);
    }

    @Deprecated
    public static void setContext(Context context) {
    }

    public static void addCommonValues(Context context, ContentValues commonValues) {
        // Null adds nothing; otherwise the values are merged into the config's map, with new
        // values replacing those under equal keys.
        if (commonValues == null) {
            return;
        }
        ReportConfig.getInstance().commonValues.putAll(commonValues);
    }

    public static void setReportState(Context context, ReportState state) {
        Logger.d("setReportState:" + state.toString());
        ReportClient client = ReportClient.getInstance();
        // An unchanged state returns after the first log line, so only a real change logs the
        // second message.
        if (state == client.state) {
            return;
        }
        client.state = state;
        Logger.d("KinfocClient 开关状态：" + state.toString());
    }

    public static void setReportMode(ReportMode mode) {
        KinfocApi.reportMode = mode;
    }

    public static void setProductName(String productName) {
        KinfocApi.productName = productName;
    }

    public static void reportEncrypted(String tableName, ContentValues values) {
        ReportClient client = ReportClient.getInstance();
        if (client.state == ReportState.CLOSED) {
            Logger.d("上报被关闭");
            return;
        }
        Logger.d("上报加密数据：tableName:" + tableName);

        ReportRequest request = new ReportRequest();
        // Same flow as report, except that the type is always 5.
        request.type = 5;
        request.values = values;
        request.tableName = tableName;
        client.submit(request);
    }

    public static void report(String tableName, ContentValues values, boolean persistent) {
        ReportClient client = ReportClient.getInstance();
        if (client.state == ReportState.CLOSED) {
            Logger.d("上报被关闭");
            return;
        }
        Logger.d("上报数据：tableName:" + tableName);

        ReportRequest request = new ReportRequest();
        // persistent true gives type 4 and false gives type 1; table name and values are passed
        // through unchanged.
        request.type = persistent ? 4 : 1;
        request.values = values;
        request.tableName = tableName;
        client.submit(request);
    }

    @Deprecated
    public static void reportEncoded(String tableName, String tableValues) {
        // TableNameUtil parses the encoded string into ContentValues, which then follow the
        // reportEncrypted path.
        reportEncrypted(tableName, TableNameUtil.parseValues(tableValues));
    }

    @Deprecated
    public static void reportEncodedWith(String tableName, String tableValues, boolean cache) {
        // cache becomes the persistent flag, so true sends type 4 and false sends type 1.
        report(tableName, TableNameUtil.parseValues(tableValues), cache);
    }

    public static void setDebugMode(boolean debugMode) {
        Logger.debugMode = debugMode;
    }

    public static ReportCallback getListener() {
        return listener;
    }

    public static String getProductName() {
        return productName;
    }

    public static void setLogEnabled(boolean logEnabled) {
        KinfocApi.logEnabled = logEnabled;
    }

    public static boolean isDataUploadEnabled() {
        return dataUploadEnabled;
    }

    @Deprecated
    public static void reportOnResume() {
        ReportClient client = ReportClient.getInstance();

        if (client.state == ReportState.CLOSED) {
            Logger.d("上报被关闭");
            return;
        }

        ReportRequest request = new ReportRequest();
        // Type 3 with no table or values, built the same way as reportPause's type 2.
        request.type = 3;
        client.submit(request);
    }

    public static void setDataUploadEnabled(boolean dataUploadEnabled) {
        KinfocApi.dataUploadEnabled = dataUploadEnabled;
    }

    public static ReportMode getReportMode() {
        return reportMode;
    }

    public static int getExpireDays() {
        return expireDays;
    }
}
