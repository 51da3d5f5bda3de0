/*
 * Takes WeChat's callback intent and hands it to the SDK's IWXAPI, which calls onReq or onResp
 * back on this activity. onCreate and onNewIntent both go through handle, so an answer that
 * arrives while the activity is already running is treated like a fresh launch. Every path ends in
 * finish.
 */
package com.welronia.smartestate.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.pay.PaySuccessActivity;

/**
 * WeChat's entry point for the answer to the PayReq that PaySelectActivity sends. A successful
 * payment opens the success page for the house id the request carried in extData; any other answer
 * says the payment failed. The screen shows nothing and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id that PaySelectActivity registers.
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest answer, not the one
        // that launched the activity.
        setIntent(intent);
        handle(intent);
    }

    /** An intent that is not WeChat's message closes the screen without a word. */
    private void handle(Intent intent) {
        // handleIntent returns false for an intent the SDK does not recognise; no callback will
        // follow, so the screen must close here.
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both checks are needed: only a PayResp carries extData, and any code other than OK, such
        // as a cancel or an error, counts as a failure.
        if (resp instanceof PayResp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PaySuccessActivity.start(this, ((PayResp) resp).extData);
        } else {
            ToastUtils.show(this, getString(R.string.wx_pay_failed));
        }
        finish();
    }
}
