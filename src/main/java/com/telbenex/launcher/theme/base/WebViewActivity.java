/*
 * Shows one web page in a WebView with an optional title bar, a progress bar and an error page.
 * onCreate sets up the title bar, the progress bar and then the WebView, and loads the URL taken
 * from the launching intent. The WebViewClient drives the error page through hasError, which
 * onPageStarted clears, onReceivedError sets and onPageFinished reads. Back presses walk the
 * WebView history, then an optional fallback URL, then close the activity. onDestroy tears down
 * the WebView and clears the static current-page URL.
 */
package com.telbenex.launcher.theme.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telbenex.launcher.theme.base.view.KProgressBar;
import com.telbenex.launcher.theme.base.view.KTitle;
import com.telbenex.launcher.webview.BaseWebChromeClient;

import java.io.File;

public class WebViewActivity extends Activity implements KTitle.BackListener {

    /**
     * These are intent extra keys; onCreate and initTitleBar read the URL, title, notification and
     * check-ssl extras under these names.
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String FROM_NEWS_KEY = "from_news";
    public static final String FROM_NOTIFICATION_KEY = "from_notification";
    public static final String CHECK_SSL_KEY = "check_ssl";
    public static final String TAG_FROM_KEY = "tag_from";
    private static final String HOME_KEY_VALUE = "homekey";
    private static final String REASON_KEY = "reason";
    /**
     * Being static, this is shared by every instance of the activity and is cleared by
     * releaseWebView.
     */
    private static String currentPageUrl;
    private KTitle titleBar;
    private WebView webView;
    private View errorPage;
    private boolean fromNotification = false;
    private boolean checkSsl = true;
    /**
     * Starting as an empty string lets onBackPressed call equals before any page has started.
     */
    private String loadingUrl = "";
    /**
     * Zero means no finished page is being timed; onPageFinished sets it, and reportStayDuration
     * and onResume test it.
     */
    private long pageTimestamp = 0;
    private HomeKeyReceiver homeKeyReceiver;
    private boolean hasError = false;
    private boolean finishing = false;
    private KProgressBar progressBar;
    private IntentFilter closeDialogFilter;
    /**
     * An empty or null value means no fallback, since onBackPressed tests it with
     * TextUtils.isEmpty.
     */
    private String fallbackUrl = "";
    /**
     * Set when a back press loads the fallback URL; a later back press while that URL is loading
     * closes the activity.
     */
    private boolean returningToFallback = false;
    private String pendingUrl;
    private FrameLayout container;

    private void releaseWebView() {
        if(webView != null) {
            // The WebView is taken out of its container and emptied of child views before destroy,
            // because destroy expects a WebView that is no longer in the view hierarchy.
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        homeKeyReceiver = null;
        currentPageUrl = null;
    }
    private void stopAndFinish(){
        finishing = true;
        webView.stopLoading();
        finish();

    }

    public static String getCurrentPageUrl() {
        return currentPageUrl;
    }
    private void loadPageUrl(String pageUrl) {
        // A missing url extra loads nothing and leaves the WebView blank.
        if (pageUrl == null) {
            return ;
        }
        progressBar.setUrl(pageUrl);
        webView.loadUrl(pageUrl);
    }
    private void initProgressBar() {
        progressBar = (KProgressBar) findViewById(R.id.search_browser_progress);
    }
    private void configureWebView(){
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        webView.addJavascriptInterface(new Object(), "AndroidWebview");
        // setDatabasePath only has an effect before KitKat, so the cache-directory path is set
        // only there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setDatabasePath(this.getCacheDir() + "/databases");
        }
        // Scripts in file URLs are denied access to other files and origins on API levels above
        // JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        File file = getFilesDir();
        if(file != null && file.exists())
            settings.setGeolocationDatabasePath(file.getAbsolutePath());
    }
    private void retryLoad(){
        // Retry shows the WebView again before reloading, and the reload's onPageStarted clears
        // hasError.
        errorPage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressBar.setUrl(null);
        webView.reload() ;
    }
    private void initTitleBar(){
        titleBar = (KTitle) findViewById(R.id.k_title);
        String title = getIntent().getStringExtra(TITLE_KEY);
        // Without a title the whole bar is hidden and no back listener is attached, so onBack is
        // reached only when a title was given.
        if(!TextUtils.isEmpty(title))
        {
            titleBar.setTitle(title);
            titleBar.setOnBackListener(this);
        }else {
            titleBar.setVisibility(View.GONE);
        }
    }
    private void initViews(){
        container = (FrameLayout) findViewById(R.id.search_frame_layout);
        webView = (WebView) findViewById(R.id.search_webview);
        errorPage = findViewById(R.id.search_webview_error_page);
        Button refreshBtn = (Button) errorPage.findViewById(R.id.refresh_button);
        // If the error layout has no refresh button, there is no retry action.
        if(refreshBtn != null){
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoad();
                }
            });
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads go to whatever app handles ACTION_VIEW for the URL; if starting it
                // throws, nothing happens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        configureWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This starts the stay timer that reportStayDuration reads on pause.
                pageTimestamp = System.currentTimeMillis();
                progressBar.onPageFinished(view, url);
                // A page that finished without an error replaces the error page.
                if (!hasError) {
                    errorPage.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingUrl = url;
                progressBar.onPageStarted(view, url, favicon);
                // Each new page start clears the error flag, so only an error during this load
                // keeps the error page up.
                hasError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // The failed page's body is emptied and loading stopped before the error page
                // replaces the WebView.
                view.loadUrl("javascript:document.body.innerHTML=\"\"");
                view.stopLoading();
                progressBar.onReceivedError(view, errorCode, description, failingUrl);
                errorPage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                hasError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigation itself, so in-page links
                // update loadingUrl and the back history.
                return false;
            }
        });
        webView.setWebChromeClient(new ProgressChromeClient());
    }
    private class ProgressChromeClient extends BaseWebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
    private void reportStayDuration() {
        if (pageTimestamp != 0) {
            long diff = System.currentTimeMillis() - pageTimestamp;
            // Integer division truncates, so 4,500 ms becomes 4 s.
            long sec = diff / 1000;
            // Zeroing it means a page is measured once; timing restarts only when onPageFinished
            // sets the timestamp again.
            pageTimestamp = 0;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Branch order matters. Example: with empty history and a fallback set, the first back
        // press loads the fallback and sets returningToFallback. Once onPageStarted records that
        // URL in loadingUrl, the next press finishes before history is checked.
        if (returningToFallback && loadingUrl.equals(fallbackUrl)) {
            returningToFallback = false;
            fallbackUrl = null;
            stopAndFinish();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (!TextUtils.isEmpty(fallbackUrl) ) {
            webView.loadUrl(fallbackUrl);
            returningToFallback = true;
        } else {
            stopAndFinish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        // The title and progress bars are set up before initViews because the WebView clients and
        // loadPageUrl use progressBar.
        initTitleBar();
        initProgressBar();
        initViews();
        homeKeyReceiver = new HomeKeyReceiver();
        closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        String url = getIntent().getStringExtra(URL_KEY);
        fromNotification = getIntent().getBooleanExtra(FROM_NOTIFICATION_KEY, false);
        checkSsl = getIntent().getBooleanExtra(CHECK_SSL_KEY, true);
        loadPageUrl(url);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stay time is reported before the WebView is paused.
        reportStayDuration();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This restarts timing only if a timestamp survives; after onPause reports and zeroes it,
        // the timestamp stays 0 until the next onPageFinished.
        if (pageTimestamp != 0) {
            pageTimestamp = System.currentTimeMillis();
        }
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBack() {
        // The title bar's back closes the activity directly, skipping the history and fallback
        // steps of onBackPressed.
        stopAndFinish();
    }

    public void setFallbackUrl(String url) {
        // The new value is used only by later back presses; an empty or null URL turns off the
        // fallback step.
        fallbackUrl = url;
    }

    /**
     * Checks ACTION_CLOSE_SYSTEM_DIALOGS broadcasts for a reason extra equal to the home-key
     * value.
     */
    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON_KEY);
                if (HOME_KEY_VALUE.equals(reason)) {
                }
            }
        }

    }

}
