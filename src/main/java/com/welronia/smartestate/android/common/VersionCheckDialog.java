/*
 * Asks the user whether to install a newer app version described by an UpdateBean, and reports the
 * choice through an optional listener. buildDialog fills the text from the bean passed through
 * newInstance. onClick either starts the download through UpdateUtils or reports a cancel.
 * onCancel sends a back press or other cancel down the same cancel path.
 */
package com.welronia.smartestate.android.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welronia.common.base.BaseDialogFragment;
import com.welronia.common.utils.UpdateUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.UpdateBean;

public class VersionCheckDialog extends BaseDialogFragment {

    private UpdateBean updateBean;
    /**
     * Set once a button has closed the dialog, so that onCancel does not report a second time.
     */
    private boolean clicked = false;

    public static VersionCheckDialog newInstance(UpdateBean updateBean) {
        VersionCheckDialog dialogFragment = new VersionCheckDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("AppVersionBean",updateBean);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Held only in a field and not in the arguments, so it is gone if the system recreates the
     * fragment.
     */
    private DialogInterface.OnClickListener clickListener;

    public VersionCheckDialog setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public Dialog buildDialog(Bundle savedInstanceState) {
        updateBean = getArguments().getParcelable("AppVersionBean");
        // After inflating, an enforcement value of exactly "true" labels the cancel button as
        // quit. Null or any other value labels it as cancel.
        contentView = layoutInflater.inflate(R.layout.dialog_common_alter_version_check, null);
        ((TextView) contentView.findViewById(R.id.dialog_common_alter_version_cancel))
                .setText("true".equals(updateBean.enforcement) ? R.string.string_dialog_quit : R.string.string_dialog_cancel);
        ((TextView) contentView.findViewById(R.id.dialog_common_alter_version_content))
                .setText("最新版本：" + updateBean.version+"\n"
                        +"版本大小：" + updateBean.size+"\n"
                        +"更新内容："+"\n"
                        + updateBean.description);

        applyRipple(contentView.findViewById(R.id.dialog_common_alter_version_cancel), getActivity().getResources().getColor(R.color.color_base));
        applyRipple(contentView.findViewById(R.id.dialog_common_alter_version_submit), getActivity().getResources().getColor(R.color.color_base));
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_common_alter_version_submit) {
            if (clickListener != null) {
                // 1: confirm on a forced update, 2: confirm on an optional update
                clickListener.onClick(getDialog(), ("true".equals(updateBean.enforcement) ? 1 : 2));
            }
            // Any code that startUpdate passes back is forwarded to the listener unchanged.
            UpdateUtils.startUpdate(v.getContext(), updateBean.url, updateBean.version, "true".equals(updateBean.enforcement),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (clickListener != null) {
                        clickListener.onClick(getDialog(), which);
                    }
                }
            });
            clicked = true;
            dismiss();
        } else {
            if (clickListener != null) {
                // 3: cancel
                clickListener.onClick(getDialog(), 3);
            }
            clicked=true;
            dismiss();
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (!clicked) {
            // A fresh View has the id View.NO_ID, which never matches the submit button. So a
            // cancel takes the else branch and reports code 3.
            this.onClick(new View(getActivity()));
        }
    }


}
