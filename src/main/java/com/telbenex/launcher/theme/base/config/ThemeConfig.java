/*
 * Singleton that decides once, in init, whether reports may be sent, and builds the shared values
 * that every report carries.
 */
package com.telbenex.launcher.theme.base.config;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import com.telbenex.launcher.device.info.DeviceEnvUtils;
import com.telbenex.launcher.theme.base.ContextProvider;
import com.telbenex.launcher.theme.base.ThemeBaseActivity;

import java.util.Locale;

/**
 * The app's analytics settings: whether reports may be sent, and the values every report carries.
 */
public class ThemeConfig {
    private static final ThemeConfig INSTANCE = new ThemeConfig();

    /**
     * Stays false until init runs, so reports are off before then.
     */
    private boolean reportEnabled;

    public static ThemeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Reports are sent unless the device is in a consent country and the user has not agreed.
     */
    public void init() {
        // init must run after ContextProvider.setContext, or this context is null.
        Context context = ContextProvider.getContext();
        // True for a model that DeviceEnvUtils does not list, or for a listed model with consent
        // given; false only for a listed model without consent.
        reportEnabled = !DeviceEnvUtils.isWhitelistedModel(context)
                || DeviceEnvUtils.isEuropeConsentGiven(context);
    }

    public static boolean isReportEnabled() {
        return INSTANCE.reportEnabled;
    }

    public static ContentValues getCommonValues(Context context) {
        ContentValues values = new ContentValues();
        values.put("themeid", ThemeBaseActivity.getThemeIdFromResources(context));
        values.put("ver", DeviceEnvUtils.getCachedVersionCode());
        // The language code alone, such as en, without the country.
        values.put("lang", Locale.getDefault().getLanguage());
        values.put("model", Build.MODEL);
        values.put("api", Build.VERSION.SDK_INT);
        return values;
    }
}
