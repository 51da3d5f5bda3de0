/*
 * Shows the one-click sale bottom sheet layout as a full activity and closes it when either the
 * back image or the submit button is tapped.
 */
package com.welronia.smartestate.android.module.home;

import android.os.Bundle;

import butterknife.OnClick;

import com.welronia.common.base.BaseActivity;
import com.welronia.smartestate.android.R;

public class OneClickSaleSuccessActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_one_click_sale_bottom_sheet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @OnClick({R.id.one_click_back_img, R.id.one_click_submit_btn})
    void onViewClick() {
        finish();
    }
}
