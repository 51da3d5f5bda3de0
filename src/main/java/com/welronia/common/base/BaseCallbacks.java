/*
 * The contract between a screen and the base class that drives it. Its three web bridge methods
 * have exactly the signatures of those in WebCallbacks, so one class implementing both interfaces
 * satisfies them with a single set of methods.
 */
package com.welronia.common.base;

import android.os.Bundle;

import com.welronia.smartestate.android.webview.bridge.JsBridgeMessage;

/**
 * The hooks BaseActivity and BaseFragment call on their subclasses: the layout, then initView and
 * setupViews once the views are bound; the event bus opt-in; and the web bridge questions.
 */
public interface BaseCallbacks {

    int getLayoutId();

    void initView(Bundle savedInstanceState);

    void setupViews(Bundle savedInstanceState);

    boolean isEventBusEnabled();

    String getPageTag(String url);

    boolean shouldInterceptWebAction(JsBridgeMessage message);

    boolean shouldInterceptWebAction2(JsBridgeMessage message);
}
