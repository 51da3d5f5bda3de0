/*
 * Base for dialog fragments whose subclasses build the Dialog in buildDialog. onCreateDialog sets
 * layoutInflater first, so buildDialog can use it. onStart sizes the window to 80% of the screen
 * width. show and dismiss log an IllegalStateException instead of throwing it.
 */
package com.welronia.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.ViewUtils;
import com.welronia.smartestate.android.R;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    public LayoutInflater layoutInflater;
    public View contentView;
    /**
     * Created in onCreate with the common dialog style, which runs before onCreateDialog, so
     * buildDialog can fill it in and return it.
     */
    public Dialog dialog;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(
                outMetrics);
        // A 1080-pixel-wide screen gives an 864-pixel-wide dialog. The height stays as the window
        // attributes already had it.
        getDialog().getWindow().setLayout((int) (0.8 * outMetrics.widthPixels),
                getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new Dialog(getActivity(), R.style.style_dialog_common);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        layoutInflater = LayoutInflater.from(getActivity());
        return buildDialog(savedInstanceState);
    }

    public abstract Dialog buildDialog(Bundle savedInstanceState);

    @Override
    public void dismiss() {
        // Does nothing when the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Unlike BaseActivity.applyRipple, this passes true to setRipple. Clicks go to this fragment's
     * onClick.
     */
    public void applyRipple(View view, int pressedColor) {
        ViewUtils.setRipple(view, pressedColor, true);
        view.setOnClickListener(this);
    }

    public interface ConfirmListener {
        void onAction();
    }
}
