package com.eltetec.services.webapp;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * What becomes of one request of a page: the response to give, or null to let the WebView load it
 * from the network. Runs off the UI thread.
 */
public interface URLAction {
    URLAction NETWORK = webView -> null;

    WebResourceResponse execute(WebView webView);
}
