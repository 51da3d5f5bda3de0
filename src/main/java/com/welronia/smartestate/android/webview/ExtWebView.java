/*
 * Extends WebView so each scroll change is passed on to one optional ScrollListener, set through
 * setScrollListener and cleared by passing null.
 */
package com.welronia.smartestate.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.welronia.smartestate.android.webview.listener.ScrollListener;

/** The app's page view: a WebView that reports its scrolling. */
public class ExtWebView extends WebView {

    private ScrollListener scrollListener;

    public ExtWebView(Context context) {
        super(context);
    }

    public ExtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own handling runs first; then the listener gets the new offsets l and t
        // and the old ones, and with no listener scrolling is that of a plain WebView.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
