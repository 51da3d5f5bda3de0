/*
 * Builds a quit-confirmation dialog with yes and no buttons and routes their clicks. The yes
 * button hands control to an optional ConfirmListener, which is attached through the chainable
 * setCallback after newInstance. Every other click just closes the dialog.
 */
package com.welronia.smartestate.android.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.welronia.common.base.BaseDialogFragment;
import com.welronia.smartestate.android.R;

public class QuitAppDialog extends BaseDialogFragment {
    
    /**
     * Optional; when it is null, the yes button only dismisses the dialog.
     */
    private ConfirmListener callback;
    
    @Override
    public Dialog buildDialog(Bundle savedInstanceState) {
        
        contentView = layoutInflater.inflate(R.layout.common_dialog_alter_quit, null);
    
        applyRipple(contentView.findViewById(R.id.dialog_common_alter_quit_no),
                    getActivity().getResources().getColor(R.color.color_base));
    
        applyRipple(contentView.findViewById(R.id.dialog_common_alter_quit_yes),
                    getActivity().getResources().getColor(R.color.color_base));
    
    
        dialog.setContentView(contentView);
    
    
        return dialog;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_common_alter_quit_yes) {
            if (callback != null) {
                // With a callback set, the dialog is not dismissed here, so closing it is left to
                // onAction.
                callback.onAction();
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }
    
    public static QuitAppDialog newInstance() {
        return new QuitAppDialog();
    }
    
    public QuitAppDialog setCallback(ConfirmListener callback) {
        this.callback = callback;
        return this;
    }
}
