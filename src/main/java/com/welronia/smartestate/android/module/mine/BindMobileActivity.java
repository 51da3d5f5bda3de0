/*
 * Screen where a logged-in user adds a phone number, confirmed by an SMS code. One onClick serves
 * both the get-code button and submit, and both require a valid phone number first. Get-code
 * starts the countdown button's send only while the button is idle. Submit calls bindMobile. On
 * success it saves the number into the stored user, posts REFRESH_USER_LOGIN so other screens
 * reload the user, and closes.
 */
package com.welronia.smartestate.android.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.CreateHouseResponse;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.widget.CountDownButton;

/**
 * Gives the logged-in user (e.g. one signed in through QQ or WeChat) a phone number, confirmed by
 * an SMS code; the stored user takes it and the screens showing the user refresh.
 */
public class BindMobileActivity extends BaseTitleBarActivity {

    private EditText mPhoneET;
    private EditText mCodeET;
    private CountDownButton mGetCodeTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarContent(null, getString(R.string.user_bind_mobile), null, loadDrawable(R.drawable.nav_back), null);
        mPhoneET = (EditText) findViewById(R.id.bind_mobile_phone_et);
        mCodeET = (EditText) findViewById(R.id.bind_mobile_code_et);
        mGetCodeTV = (CountDownButton) findViewById(R.id.bind_mobile_getcode_tv);
        // The activity itself is the click listener for both buttons.
        mGetCodeTV.setOnClickListener(this);
        findViewById(R.id.bind_mobile_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks before this screen filters by id.
        super.onClick(v);
        final String phone = mPhoneET.getText().toString().trim();
        // Any other view's click stops here after the base handling.
        if (v.getId() != R.id.bind_mobile_getcode_tv && v.getId() != R.id.bind_mobile_submit) {
            return;
        }
        // The phone number is checked for both buttons, so neither a code request nor a submit
        // goes out with a bad number.
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }
        if (v.getId() == R.id.bind_mobile_getcode_tv) {
            // While a countdown is running, further taps do nothing. This limits code requests to
            // one per countdown.
            if (mGetCodeTV.isIdle()) {
                mGetCodeTV.sendVerifyCode(phone, new CountDownButton.OnSendListener() {
                    @Override
                    public void onMessage(String message) {
                        ToastUtils.show(BindMobileActivity.this, message);
                    }
                });
            }
            return;
        }
        String code = mCodeET.getText().toString().trim();
        // An empty code is rejected locally, without a request.
        if (StringUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }
        // The loading indicator is hidden in both callbacks, so it never stays up after the
        // request ends.
        showLoading();
        ApiClient.getInstance().bindMobile(phone, code).subscribe(new ApiCallback<CreateHouseResponse>() {
            @Override
            public void onSuccess(CreateHouseResponse response) {
                hideLoading();
                ToastUtils.show(BindMobileActivity.this, response.info);
                // The number is written into the stored user only after the server accepts it. The
                // event then tells listeners to reload the user.
                UserInfo user = SharedPrefs.getUser();
                user.setMobile(phone);
                SharedPrefs.saveUser(user);
                EventBus.getInstance().post(new EventMessage<>(EventMessage.EventType.REFRESH_USER_LOGIN, true));
                finish();
            }

            @Override
            public void onError(ApiError.ApiException e) {
                hideLoading();
                ToastUtils.show(BindMobileActivity.this, e.message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking after the screen is gone.
        mGetCodeTV.cancelCountDown();
    }
}
