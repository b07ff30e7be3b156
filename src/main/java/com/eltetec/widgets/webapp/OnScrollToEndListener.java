/*
 * Single no-argument callback that WebAppWebView runs when scrolled down to the page end.
 */
package com.eltetec.widgets.webapp;

public interface OnScrollToEndListener {
    void onScrollToEnd();
}
