// Stand-in for the Tencent X5 browser engine's HttpAuthHandler (not served): answers a page's log-in request (WebView hands it on to android.webkit's).
package com.tencent.smtt.export.external.interfaces;

/**
 * Only cancel exists in this stub; X5's handler can also go ahead with a user name and password.
 */
public interface HttpAuthHandler {

    /** Sends no credentials. */
    void cancel();
}
