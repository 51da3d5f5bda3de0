package com.welronia.smartestate.android.webview.bridge;

import android.content.Intent;

/**
 * One bridge message: an action with its data (and an extra), from a page to the app, or an
 * activity result on its way back to the page (result code and intent).
 */
public class JsBridgeMessage {

    private final String action;
    private String data;
    private String extra;
    private String resultCode;
    private Intent intent;

    public JsBridgeMessage(String action) {
        this.action = action;
    }

    public JsBridgeMessage(String action, String data, String extra) {
        this.action = action;
        this.data = data;
        this.extra = extra;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public String getResultCode() {
        return resultCode;
    }

    public JsBridgeMessage setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    public JsBridgeMessage setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }
}
