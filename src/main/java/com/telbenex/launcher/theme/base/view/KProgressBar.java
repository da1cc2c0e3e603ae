/*
 * A ProgressBar driven by a WebView's page callbacks, which its owner forwards to the methods of
 * the same names. Each callback sets progress and visibility directly, so the last call decides
 * what shows.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that follows the page loading in a WebView; it shows only while a page
 * loads.
 */
public class KProgressBar extends ProgressBar {

    public KProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts following the load of the given URL from zero; null resets and hides the bar.
     */
    public void setUrl(String url) {
        setProgress(0);
        setVisibility(url == null ? GONE : VISIBLE);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        setVisibility(VISIBLE);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        setProgress(newProgress);
        // Progress below getMax keeps the bar visible. Reaching the maximum, for example 100 of
        // the default max 100, hides it even before onPageFinished arrives.
        setVisibility(newProgress < getMax() ? VISIBLE : GONE);
    }

    public void onPageFinished(WebView view, String url) {
        setProgress(getMax());
        setVisibility(GONE);
    }

    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // An error hides the bar and leaves its progress as it was.
        setVisibility(GONE);
    }
}
