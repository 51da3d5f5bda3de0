package com.welronia.smartestate.android.webview.callback;

import android.webkit.WebView;

/** Told the load progress of a page, 0 to 100. */
public interface WebProgressListener {
    void onProgressChanged(WebView view, int newProgress);
}
