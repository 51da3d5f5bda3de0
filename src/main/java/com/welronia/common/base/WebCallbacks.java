/*
 * The bridge contract for a web page. getPageTag and both intercept checks match the methods in
 * BaseCallbacks; handleWebAction is the only addition.
 */
package com.welronia.common.base;

import com.welronia.smartestate.android.webview.bridge.JsBridgeMessage;

/**
 * What a page's bridge messages reach: a screen may intercept a message (either check), else
 * handleWebAction acts on it and answers whether it did.
 */
public interface WebCallbacks {

    String getPageTag(String url);

    boolean shouldInterceptWebAction(JsBridgeMessage message);

    boolean shouldInterceptWebAction2(JsBridgeMessage message);

    boolean handleWebAction(JsBridgeMessage message);
}
