/*
 * Shows and hides one progress dialog per screen. The dialog is created on the first show and
 * reused after that.
 */
package com.welronia.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The "loading" dialog of a screen.
 */
public class LoadingHelper {

    private final Activity activity;
    private ProgressDialog dialog;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        show("加载中...");
    }

    public void show(String message) {
        // A null or finishing activity gets no dialog, and the call does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            // Touching outside does not close the dialog; hide() does.
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(message);
        // Calling show again while the dialog is up only updates its message.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        // Does nothing when show never created the dialog or it is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
