/*
 * Gathers the phone's identifiers by handing each lookup to DeviceEnvUtils or DeviceInfoHelper,
 * and saves a string under a key in the app's default shared preferences.
 */
package com.telbenex.launcher.device.info;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Phone identity and a small string store.
 */
public class PhoneUtils {

    public static String getWifiMacAddress(Context context) {
        return DeviceEnvUtils.getMacAddress(context);
    }

    public static String getImsi(Context context) {
        return DeviceInfoHelper.getSubscriberId(context);
    }

    /**
     * The telephony device id, or the Android id where the system no longer gives the former.
     */
    public static String getDeviceId(Context context) {
        String id = DeviceEnvUtils.getDeviceId(context);
        // Only a null id falls back to the Android id; an empty string is returned as it is.
        return id != null ? id : DeviceEnvUtils.getAndroidIdFromContext(context);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
