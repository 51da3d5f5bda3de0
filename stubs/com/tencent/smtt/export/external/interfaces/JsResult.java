// Stand-in for the Tencent X5 browser engine's JsResult (not served): a page's JavaScript dialog handed to WebChromeClient.onJsAlert.
package com.tencent.smtt.export.external.interfaces;

/**
 * Has no confirm or cancel in this stub, unlike X5's JsResult, so a page's dialog cannot be
 * answered through it.
 */
public interface JsResult {
}
