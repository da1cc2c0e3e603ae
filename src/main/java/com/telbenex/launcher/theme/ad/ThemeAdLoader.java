/*
 * Enum singleton that hands an ad url to WebViewActivity under URL_KEY and starts that screen.
 */
package com.telbenex.launcher.theme.ad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.telbenex.launcher.theme.base.WebViewActivity;

/**
 * Opens an ad item of assets/ad_new.json: its page, in the app's web page screen.
 */
public enum ThemeAdLoader {
    INSTANCE;

    public void openAd(Activity activity, String url) {
        // A null or finishing activity, or a null or empty url, opens nothing.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, url);
        activity.startActivity(intent);
    }
}
