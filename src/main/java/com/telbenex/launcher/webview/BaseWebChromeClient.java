package com.telbenex.launcher.webview;

import android.webkit.WebChromeClient;

/**
 * The base of the app's WebChromeClients; it keeps WebChromeClient's own handling.
 */
public class BaseWebChromeClient extends WebChromeClient {
}
