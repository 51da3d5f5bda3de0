/*
 * Shows a screen with a back button under a translucent status bar. initView pushes the button
 * down by the status bar height so it is not covered by the bar, and onClick closes the screen
 * when that button is tapped.
 */
package com.welronia.smartestate.android.module.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.welronia.common.base.BaseActivity;
import com.welronia.common.utils.StatusBarUtils;
import com.welronia.smartestate.android.R;

public class MsgActivity extends BaseActivity {

    @BindView(R.id.act_msg_back_img)
    ImageButton back;

    @Override
    public void initView(Bundle bundle) {
        StatusBarUtils.setTranslucentStatus(this);
        // The cast requires the button's parent to be a LinearLayout, or it throws.
        LinearLayout.LayoutParams bparam = (LinearLayout.LayoutParams) back.getLayoutParams();
        // The top margin equals the status bar height, so the button sits just below the bar.
        bparam.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        back.setLayoutParams(bparam);
        setOnRippleClickListener(back);
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.act_msg_back_img) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_msg;
    }
}
