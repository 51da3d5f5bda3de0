/*
 * Small dialog on BaseDialogFragment: it inflates its layout into the base's dialog, gives the OK
 * button a ripple in the base colour, and closes on click.
 */
package com.welronia.smartestate.android.module.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.welronia.common.base.BaseDialogFragment;
import com.welronia.smartestate.android.R;

/**
 * Explains what adding a bought property is for; one button closes it.
 */
public class BoughtPropertyDialog extends BaseDialogFragment {

    public static BoughtPropertyDialog newInstance() {
        return new BoughtPropertyDialog();
    }

    @Override
    public Dialog buildDialog(Bundle savedInstanceState) {
        // Inflated without a parent, then set as the dialog's whole content.
        contentView = layoutInflater.inflate(R.layout.dialog_bought_property, null);
        applyRipple(contentView.findViewById(R.id.dialog_bought_property_ok),
                getActivity().getResources().getColor(R.color.color_base));
        dialog.setContentView(contentView);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses for any click routed here, whichever view it came from.
        dismiss();
    }
}
