/*
 * Shows the screen that follows a successful payment for the house id passed to start. onCreate
 * posts PAY_SUCCESS on the default EventBus, and PaySelectActivity reacts by closing itself. One
 * button just finishes; the other opens a web page built from the house id, then finishes.
 */
package com.welronia.smartestate.android.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.welronia.common.event.EventMessage;
import com.welronia.common.base.BaseActivity;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown after a payment succeeds (Alipay status 9000, WeChat errCode 0). The user can open the
 * evaluation report or go back.
 */
public class PaySuccessActivity extends BaseActivity {
    private static final String HOUSE_ID_KEY = "house_id";
    @BindView(R.id.open_evaluate_report)
    Button mOpenEvaluateReport;
    @BindView(R.id.back_house_detail)
    Button mBackHouseDetail;
    private String houseId;

    /**
     * Logs the id, then launches with FLAG_ACTIVITY_NEW_TASK so a non-Activity context can call
     * this.
     */
    public static void start(Context context, String houseId) {
        LogUtils.e("--------->:" + houseId);
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(HOUSE_ID_KEY, houseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted on each creation, including recreation; the subscriber checks only the type, not
        // the 0 payload.
        EventBus.getDefault().post(new EventMessage(EventMessage.EventType.PAY_SUCCESS, 0));
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Read here and used only to build the page path below.
        houseId = getIntent().getStringExtra(HOUSE_ID_KEY);
    }

    @OnClick({R.id.back_house_detail, R.id.open_evaluate_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_house_detail:
                finish();
                break;
            case R.id.open_evaluate_report:
                // Relative path from the id, e.g. 42 gives "/appraiser/detail/42"; this screen
                // then closes.
                CommonWebViewActivity.startWithUrl(this, "/appraiser/detail/" + houseId);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_success_page;
    }
}
