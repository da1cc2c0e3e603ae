/*
 * Drives WebViewActivity under Robolectric through its intent extras and the WebViewClient and
 * WebChromeClient it installs, calling their callbacks by hand to simulate page loads, progress
 * and errors. The shadow web view records loaded URLs, reloads, back steps and a history list that
 * the tests fill in. Each test then checks which parts of the screen are visible and what the
 * activity asked the WebView to do.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String URL = "http://localhost/page";
    private WebViewActivity activity;
    private ShadowWebView web;

    /**
     * Runs the full create, start and resume cycle with the fixed URL and the given title, then
     * keeps the shadow of the activity's WebView for the checks; a null title is put as a null
     * extra.
     */
    private WebViewActivity start(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL_KEY, URL).putExtra(WebViewActivity.TITLE_KEY, title);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = shadowOf(webView());
        return activity;
    }

    private WebView webView() {
        return (WebView) activity.findViewById(R.id.search_webview);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void loadsUrlShowsTitleAndBackOnBarFinishes() {
        start("Help");
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, visibility(R.id.k_title));
        assertEquals("Help", ((TextView) activity.findViewById(R.id.k_title_text)).getText().toString());
        activity.findViewById(R.id.k_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressReachesBarUntilPageEnds() {
        start("Help");
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.search_browser_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress reaches the bar only through the chrome client the activity installed, and 100
        // is the value at which the bar is removed.
        web.getWebChromeClient().onProgressChanged(webView(), 60);
        assertEquals(60, bar.getProgress());
        web.getWebChromeClient().onProgressChanged(webView(), 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void errorShowsErrorPageAndRefreshHidesItAndReloads() {
        start("Help");
        // The error page replaces the WebView until the refresh button is tapped, and that tap
        // reloads exactly once.
        web.getWebViewClient().onReceivedError(webView(), -2, "host lookup", URL);
        assertEquals(View.VISIBLE, visibility(R.id.search_webview_error_page));
        assertEquals(View.GONE, visibility(R.id.search_webview));
        activity.findViewById(R.id.refresh_button).performClick();
        assertEquals(View.GONE, visibility(R.id.search_webview_error_page));
        assertEquals(View.VISIBLE, visibility(R.id.search_webview));
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void aPageThatFinishesAfterAnErrorReplacesTheErrorPage() {
        start("Help");
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL + "/next");
        web.getWebViewClient().onReceivedError(webView(), -2, "host lookup", URL + "/next");
        // Finishing the page that failed keeps the error page up; only a later page that starts
        // and finishes, here the one reached by going back, brings the WebView back.
        web.getWebViewClient().onPageFinished(webView(), URL + "/next");
        assertEquals(View.VISIBLE, visibility(R.id.search_webview_error_page));
        activity.onBackPressed();
        web.getWebViewClient().onPageStarted(webView(), URL, null);
        web.getWebViewClient().onPageFinished(webView(), URL);
        assertEquals(View.GONE, visibility(R.id.search_webview_error_page));
        assertEquals(View.VISIBLE, visibility(R.id.search_webview));
    }

    @Test
    public void backGoesThroughHistoryThenFallbackOnceThenFinishes() {
        start("Help");
        web.pushEntryToHistory(URL);
        web.pushEntryToHistory(URL + "/next");
        String fallback = "http://localhost/home";
        activity.setFallbackUrl(fallback);
        // With two history entries the first back is a goBack; once the web view can go back no
        // further, the second back loads the fallback URL instead of finishing.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        activity.onBackPressed();
        assertEquals(fallback, web.getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // Once the fallback page has started loading, the fallback is used up, so the next back
        // finishes the activity.
        web.getWebViewClient().onPageStarted(webView(), fallback, null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTitleTheBarIsHidden() {
        start(null);
        assertEquals(View.GONE, visibility(R.id.k_title));
        assertEquals(URL, web.getLastLoadedUrl());
    }
}
