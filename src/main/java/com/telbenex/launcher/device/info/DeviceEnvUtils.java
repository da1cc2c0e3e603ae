/*
 * Collects facts about the device, its network and this app as strings and booleans, mostly by
 * forwarding to DeviceInfoHelper, PhoneUtils and AppTagHelper. Version code and name, device ID
 * and Android ID are cached in static fields after their first non-null read. Version data is
 * loaded once through ContextProvider's context. The CPU count and total RAM are read from /sys
 * and /proc and combined into a low-memory test. The consent check joins the network-country test
 * with a stored preference flag.
 */
package com.telbenex.launcher.device.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.telbenex.launcher.theme.base.ContextProvider;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Pattern;

public class DeviceEnvUtils {
    /**
     * Used only for the package lookup error; the memory parser logs under "CHECK" instead.
     */
    private static final String TAG = "AppEnvUtils";

    /**
     * Cache shared by getAndroidId and getAndroidIdFromContext, so whichever fills it first
     * decides the value both return, whatever context is passed later. A null result is not
     * cached, so the lookup is retried.
     */
    private static String androidId = null;

    /**
     * Holds the application context derived in setAppContext, not the context passed in.
     */
    private static Context appContext = null;

    /**
     * Stays null when the telephony lookup throws or returns null, so each later call tries again.
     */
    private static String deviceId = null;

    /**
     * Together with kbSuffix, this brackets the number inside the meminfo line.
     */
    private static final String memTotalKey = "MemTotal:";

    private static final String kbSuffix = " kB";

    /**
     * Filled together with versionName by loadPackageInfo. Both stay null if the package lookup
     * fails.
     */
    private static String versionCode = null;

    private static String versionName = null;

    public static String getSystemBuildInfo() {
        return DeviceInfoHelper.getBuildInfo();
    }

    public static String getSubscriberInfo(Context context) {
        return DeviceInfoHelper.getSubscriberId(context);
    }

    public static String getProductName() {
        return DeviceInfoHelper.getProductName();
    }

    public static String getNetworkType(Context context) {
        return DeviceInfoHelper.getNetworkType(context);
    }

    public static String getHardwareId() {
        return DeviceInfoHelper.getHardwareId();
    }


    public static String getProcessName(Context context) {
        return DeviceInfoHelper.getProcessName(context);
    }

    public static String getFullVersion() {
        // Both fields are checked, but loadPackageInfo itself returns early once versionCode is
        // set. For example, name "2.1" and code 305 format as "2.1.305".
        if (versionCode == null || versionName == null) {
            DeviceEnvUtils.loadPackageInfo();
        }
        return String.format("%s.%s", versionName, versionCode);
    }

    public static String getWifiMacAddress(Context context) {
        return PhoneUtils.getWifiMacAddress(context);
    }

    public static String getCountry() {
        return DeviceInfoHelper.getCountryCode();
    }

    public static String getScreenInfo(Context context) {
        return DeviceInfoHelper.getScreenInfo(context);
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * get total physical memory.
     * @return: MemTotal in kB from /proc/meminfo, or -1 if it can't be read
     */
    private static long readTotalMemory() {
        String load = null;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read, which in /proc/meminfo is the MemTotal entry.
            load = reader.readLine();
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // An IOException leaves load null, so a read failure also ends here with -1.
        if (TextUtils.isEmpty(load)) {
            return -1;
        }

        int begin = load.indexOf(memTotalKey);
        if (begin == -1) {
            Log.e("CHECK", "Can't get memory total:" + load);
            return -1;
        }

        begin += memTotalKey.length();
        int end = load.indexOf(kbSuffix);
        if (end == -1) {
            Log.e("CHECK", "Can't get memory total:" + load);
            return -1;
        }
        // For "MemTotal:        3809036 kB", the substring runs from after the colon to the space
        // before "kB", and trimming leaves "3809036".
        String value = load.substring(begin, end).trim();
        Log.d("CHECK", "RAM:" + value);
        return Long.valueOf(value);
    }

    public static boolean isWhitelistedModel(Context context) {
        String model = DeviceEnvUtils.getNetworkCountry(context);
        // The device's mobile country code (first three digits of the SIM or network operator),
        // checked against the codes of the European countries. Any other value gives false.
        return "232".equals(model) || "206".equals(model)
                || "284".equals(model)
                || "280".equals(model)
                || "219".equals(model)
                || "230".equals(model)
                || "238".equals(model)
                || "288".equals(model)
                || "290".equals(model)
                || "248".equals(model)
                || "244".equals(model)
                || "208".equals(model)
                || "308".equals(model)
                || "340".equals(model)
                || "742".equals(model)
                || "543".equals(model)
                || "546".equals(model)
                || "547".equals(model)
                || "647".equals(model)
                || "262".equals(model)
                || "202".equals(model)
                || "216".equals(model)
                || "272".equals(model)
                || "222".equals(model)
                || "247".equals(model)
                || "246".equals(model)
                || "270".equals(model)
                || "278".equals(model)
                || "204".equals(model)
                || "260".equals(model)
                || "268".equals(model)
                || "226".equals(model)
                || "231".equals(model)
                || "293".equals(model)
                || "214".equals(model)
                || "240".equals(model)
                || "234".equals(model)
                || "235".equals(model)
                || "266".equals(model)
                || "346".equals(model)
                || "348".equals(model)
                || "350".equals(model)
                || "354".equals(model)
                || "376".equals(model)
                || "750".equals(model)
                || "273".equals(model)
                || "295".equals(model)
                || "242".equals(model);
    }

    public static String getOperator(Context context) {
        return DeviceInfoHelper.getOperatorName(context);
    }

    private static int getCpuCount() {
        class CpuFileFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Matches "cpu" plus exactly one digit, so entries such as cpu0 or cpu7 count
                // while cpufreq and cpuidle do not.
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be listed. The resulting
            // NullPointerException is caught below and reported as one CPU.
            File[] files = dir.listFiles(new CpuFileFilter());
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    public static boolean isLowMemoryDevice() {
        // A -1 from a failed memory read also counts as low memory. For example, 4 CPUs and
        // 3809036 kB give false, while 1 CPU gives true whatever the RAM.
        return getCpuCount() < 2 || readTotalMemory() <= 1024000; // 1G
    }

    public static String getVersionName() {
        if (versionName != null) {
            return versionName;
        }

        // Fills versionCode at the same time, so getCachedVersionCode then needs no lookup.
        loadPackageInfo();

        return versionName;
    }

    public static String getImsi(Context context) {
        return PhoneUtils.getImsi(context);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            try {
                // Any exception, including a missing permission, is swallowed and leaves the
                // result null.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
            }
        }

        return deviceId;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // The application context is stored so that the static field does not hold the caller's
        // own context.
        appContext = context.getApplicationContext();
    }

    public static void saveString(Context context, String key, String value) {
        PhoneUtils.saveString(context, key, value);
    }

    public static String getNetworkCountry(Context context) {
        return DeviceInfoHelper.getNetworkCountry(context);
    }

    public static boolean isRooted() {
        boolean result = false;

        try {
            File file = new File("/system/bin/su");
            // Only this single path is checked, and an exception from the check counts as not
            // rooted.
            result = file.exists();
        } catch (Exception ex) {
        }

        return result;
    }

    public static boolean hasEnoughFreeMemory(Context context) {
        long availableMemoryMB = getAvailableMemoryMb(context);

        // The comparison is strict, so exactly 256 MB free gives false and 300 MB gives true.
        return availableMemoryMB > 256;
    }

    public static String getCpuCoreCountString() {
        return "" + getCpuCount();
    }

    public static String getPhoneType(Context context) {
        return DeviceInfoHelper.getPhoneType(context);
    }

    public static String getApplicationTag(Context context) {
        return AppTagHelper.getApplicationTag(context);
    }

    /**
     * Synchronized so that concurrent first callers load the package data only once. The early
     * return keys on versionCode alone, since both fields are set in the same step.
     */
    private synchronized static void loadPackageInfo() {
        if (versionCode != null) {
            return;
        }

        Context context = ContextProvider.getContext();
        try {
            // Flags 0 request only the basic package data, which includes the version fields.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionCode = Integer.toString(info.versionCode);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "Package is not found: " + context.getPackageName());
        }
    }

    public static boolean isEuropeConsentGiven(Context context) {
        //first launcher
        SharedPreferences pref = context.getSharedPreferences("isFirstLauncher", Context.MODE_PRIVATE);
        // The stored flag defaults to false when it was never written. Both the country check and
        // the flag must hold.
        return isWhitelistedModel(context) && pref.getBoolean("isAgreeEuropeUnionProtocol", false);
    }

    public static String getSerialNumber() {
        // Starts as an empty string, so a throwing Build.SERIAL gives "" rather than null.
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            // ignore error
        }
        return serial;
    }

    public static String getMacAddress(Context context) {
        String macAddress = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Either the service or its connection info may be missing. Both leave macAddress
            // null.
            WifiInfo info = (wifi == null ? null : wifi.getConnectionInfo());
            if (info != null) {
                macAddress = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never returns null, so getMacAddressNoColons can call replace without a null check.
        return macAddress == null ? "" : macAddress;
    }

    public static String getMacAddressNoColons(Context context) {
        String mac = DeviceEnvUtils.getMacAddress(context);
        // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". An empty string stays empty.
        mac = mac.replace(":", "");

        return mac;
    }

    private static long getAvailableMemoryMb(Context context) {
        // Integer division truncates, so 805306368 available bytes divided by 1048576 gives 768
        // MB, and anything under 1 MB gives 0.
        long MEGABYTE = 1024L * 1024L;

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        // Convert into megabytes
        return memoryInfo.availMem / MEGABYTE;
    }

    public static String getAndroidId() {
        if (androidId != null) {
            return androidId;
        }
        // Uses ContextProvider's context, while getAndroidIdFromContext reads the same setting
        // through the caller's context.
        Context context = ContextProvider.getContext();
        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * 得到保存在缓存中的versionCode
     */
    public static String getCachedVersionCode() {
        // Shares the single load with getVersionName and getFullVersion, and returns null if the
        // package lookup failed.
        if (versionCode != null) {
            return versionCode;
        }

        loadPackageInfo();

        return versionCode;
    }

    public static String getAndroidIdFromContext(Context context) {
        if (androidId != null) {
            return androidId;
        }
        // Fills the same cache as getAndroidId, so the context matters only on the first
        // successful call.
        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }
}
