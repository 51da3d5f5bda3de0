/*
 * Builds a dialog from dialog_remind_user_offline with a rippled submit button that touching
 * outside cannot close. Every click that reaches onClick dismisses it, and only the submit button
 * also runs the confirm listener, when one is set.
 */
package com.welronia.smartestate.android.module.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.welronia.common.base.BaseDialogFragment;
import com.welronia.smartestate.android.R;

/** Tells the user the session ended elsewhere; "log in again" runs the confirm listener. */
public class RemindUserOfflineDialog extends BaseDialogFragment {

    /**
     * Optional; while it is null, the submit button only closes the dialog.
     */
    private ConfirmListener confirmListener;

    public static RemindUserOfflineDialog newInstance() {
        return new RemindUserOfflineDialog();
    }

    /**
     * Returns this so the call can chain after newInstance(). The field is read at click time, so
     * it has to be set before the user presses the button.
     */
    public RemindUserOfflineDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public Dialog buildDialog(Bundle savedInstanceState) {
        contentView = layoutInflater.inflate(R.layout.dialog_remind_user_offline, null);
        applyRipple(contentView.findViewById(R.id.dialog_remind_offline_submit), getActivity().getResources().getColor(R.color.color_base));
        dialog.setContentView(contentView);
        // Touching outside does nothing, so the user has to press a button to close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_remind_offline_submit && confirmListener != null) {
            confirmListener.onAction();
        }
        // Runs for every click handed to this method, whichever view sent it and whether or not a
        // listener is set.
        dismiss();
    }
}
