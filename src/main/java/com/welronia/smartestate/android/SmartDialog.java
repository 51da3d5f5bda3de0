/*
 * A themed Dialog that shows the dialog_smart layout and routes its confirm button to the listener
 * given at construction. Nothing here dismisses the dialog on a tap.
 */
package com.welronia.smartestate.android;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A notice dialog with one button; the button hands the dialog to the listener, which decides
 * whether to dismiss it.
 */
public class SmartDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

    private final OnConfirmListener listener;

    public SmartDialog(Context context, int themeResId, OnConfirmListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, otherwise the button lookup returns
        // null.
        setContentView(R.layout.dialog_smart);
        findViewById(R.id.smart_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap does nothing, and the dialog stays open unless it
                // is cancelled by other means.
                if (listener != null) {
                    listener.onConfirm(SmartDialog.this);
                }
            }
        });
    }
}
