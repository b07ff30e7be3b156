package com.eltetec.widgets.webapp;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its OnScrollToEndListener when it is scrolled down to the end of the page.
 */
public class WebAppWebView extends WebView {
    private OnScrollToEndListener onScrollToEndListener;

    public WebAppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToEndListener(OnScrollToEndListener listener) {
        onScrollToEndListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollToEndListener != null && t > oldt && getContentHeight() * getScale() - (getHeight() + t) < 1) {
            onScrollToEndListener.onScrollToEnd();
        }
    }
}
