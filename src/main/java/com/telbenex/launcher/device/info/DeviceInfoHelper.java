/*
 * Static readers of build, locale, telephony, connectivity, display and process facts. The
 * telephony and connectivity readers wrap their calls, so a missing service, a missing permission
 * or a null value gives an empty string. The build, locale and screen readers have no such guard.
 */
package com.telbenex.launcher.device.info;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.telbenex.base.util.DeviceUtils;

import java.util.List;
import java.util.Locale;

/**
 * Reads facts about the device, the SIM and the network. A value that can't be read is "".
 */
public class DeviceInfoHelper {

    public static String getBuildInfo() {
        return Build.FINGERPRINT;
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    public static String getHardwareId() {
        return Build.HARDWARE;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getSubscriberId(Context context) {
        // getSubscriberId needs phone-state permission; without it the SecurityException lands in
        // the catch and gives "".
        try {
            String id = telephony(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperatorName(Context context) {
        try {
            String name = telephony(context).getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The mobile country code: the first three digits of the SIM operator, else of the network
     * operator. For example "26201" gives "262".
     */
    public static String getNetworkCountry(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String operator = tm.getSimOperator();
            // A SIM operator that is empty or shorter than three characters, as with no SIM, falls
            // back to the network operator.
            if (TextUtils.isEmpty(operator) || operator.length() < 3) {
                operator = tm.getNetworkOperator();
            }
            // When both sources are too short the result is ""; for example "12" gives "".
            return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneType(Context context) {
        try {
            // The numeric phone-type constant as text, for example "1" for GSM.
            return String.valueOf(telephony(context).getPhoneType());
        } catch (Exception e) {
            return "";
        }
    }

    /** "wifi", "mobile" and so on, or "" with no connection. */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not connected counts as none. "WIFI" becomes "wifi",
            // lower-cased in Locale.US so the result does not depend on the device language.
            return info != null && info.isConnected() ? info.getTypeName().toLowerCase(Locale.US) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** For example "1080x1920@480". */
    public static String getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel sizes come from the current display metrics, so width and height swap with
        // orientation.
        return dm.widthPixels + "x" + dm.heightPixels + "@" + dm.densityDpi;
    }

    public static String getProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    // Matches by pid, so an app with several processes gets the name of the
                    // calling process.
                    if (process.pid == Process.myPid()) {
                        return process.processName;
                    }
                }
            }
        } catch (Exception e) {
            // fall back to /proc
        }
        // Reached when the list is null, has no match or the lookup throws.
        return DeviceUtils.getProcessName();
    }

    private static TelephonyManager telephony(Context context) {
        // May return null; the callers' catch blocks turn the resulting NullPointerException into
        // "".
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
