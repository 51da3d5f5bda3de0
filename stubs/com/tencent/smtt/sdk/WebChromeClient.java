// Stand-in for the Tencent X5 browser engine's WebChromeClient (not served): the browser events WebView hands on from android.webkit.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onRequestFocus(WebView view) {
    }

    /** False lets the view show the alert itself. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
