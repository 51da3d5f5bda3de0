/*
 * A bottom-sheet confirmation with a submit button and a cancel button. newInstance stores the
 * submit label in the arguments, and setSubmitListener supplies the action. Submit runs the
 * listener and then dismisses; cancel only dismisses.
 */
package com.welronia.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.smartestate.android.R;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    public SubmitListener submitListener;

    /**
     * The label is kept in the arguments Bundle, so it survives fragment recreation.
     */
    public static BaseBottomSheetDialog newInstance(String submitStr) {
        BaseBottomSheetDialog dialog = new BaseBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString("SUBMIT_STR", submitStr);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_dialog_quit_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        TextView sub = (TextView) view.findViewById(R.id.dialog_quit_login_submit);
        // When SUBMIT_STR is missing or null, for example newInstance(null), the label falls back
        // to "确认".
        sub.setText(args.getString("SUBMIT_STR", "确认"));
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSubmitListener must be called before the user can press submit, because the
                // listener is called without a null check.
                submitListener.onSubmit();
                BaseBottomSheetDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.dialog_quit_login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseBottomSheetDialog.this.dismiss();
            }
        });
    }

    /**
     * Returns this so it can be chained after newInstance, before show.
     */
    public BaseBottomSheetDialog setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    public interface SubmitListener {
        void onSubmit();
    }
}
