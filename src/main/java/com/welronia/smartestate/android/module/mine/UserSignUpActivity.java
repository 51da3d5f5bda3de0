/*
 * One screen serves both sign-up and password reset; the intent's request_code extra picks the
 * mode, the texts and the API call. The get-code button sends an SMS code through CountDownButton
 * once the phone number is valid and the button is idle. Submit checks phone, code and password in
 * that order, shows loading, then calls register or resetPassword with one shared callback. On
 * success it returns RESULT_OK with the phone; on error it hides loading, shows the message and
 * leaves the fields for another try.
 */
package com.welronia.smartestate.android.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.CreateHouseResponse;
import com.welronia.smartestate.android.widget.CountDownButton;

/**
 * Sign up (request 1001) or set a new password (request 1002) with phone, SMS code and password.
 * On success the screen answers RESULT_OK with the phone ("mobile") and closes; the user then logs
 * in with the password.
 */
public class UserSignUpActivity extends BaseTitleBarActivity {

    /**
     * Also used as the startActivityForResult request code, so the caller's onActivityResult sees
     * the same value.
     */
    public static final int REQUEST_SIGN_UP = 1001;
    public static final int REQUEST_FORGET_PASSWORD = 1002;
    /**
     * Extra key that carries the mode; start writes the request code under it.
     */
    private static final String KEY_REQUEST = "request_code";

    private EditText mPhoneET;
    private EditText mCodeET;
    private EditText mPasswordET;
    private CountDownButton mGetCodeTV;
    /**
     * True only when the screen was started with REQUEST_FORGET_PASSWORD. It decides the title,
     * the button text and which API submit calls.
     */
    private boolean forgetPassword;

    /**
     * The same int goes into the extra and is used as the request code. Any value other than
     * REQUEST_FORGET_PASSWORD opens sign-up.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserSignUpActivity.class);
        intent.putExtra(KEY_REQUEST, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_sign_up;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra defaults to REQUEST_SIGN_UP, so a plain Intent opens sign-up mode.
        forgetPassword = getIntent().getIntExtra(KEY_REQUEST, REQUEST_SIGN_UP) == REQUEST_FORGET_PASSWORD;
        setTitleBarContent(null, getString(forgetPassword ? R.string.user_forget_password : R.string.user_sign_up), null,
                loadDrawable(R.drawable.nav_back), null);
        mPhoneET = (EditText) findViewById(R.id.sign_up_phone_et);
        mCodeET = (EditText) findViewById(R.id.sign_up_code_et);
        mPasswordET = (EditText) findViewById(R.id.sign_up_password_et);
        mGetCodeTV = (CountDownButton) findViewById(R.id.sign_up_getcode_tv);
        TextView submit = (TextView) findViewById(R.id.sign_up_submit);
        submit.setText(forgetPassword ? R.string.user_reset_password : R.string.user_sign_up);
        submit.setOnClickListener(this);
        mGetCodeTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read and trimmed on every click and used by both branches.
        String phone = mPhoneET.getText().toString().trim();
        if (v.getId() == R.id.sign_up_getcode_tv) {
            if (!PhoneUtils.isPhoneNumber(phone)) {
                ToastUtils.show(this, "请输入正确的手机号");
            } else if (mGetCodeTV.isIdle()) {
                mGetCodeTV.sendVerifyCode(phone, new CountDownButton.OnSendListener() {
                    @Override
                    public void onMessage(String message) {
                        // Every message from the send, whether success or failure, is shown as a
                        // toast.
                        ToastUtils.show(UserSignUpActivity.this, message);
                    }
                });
            }
        } else if (v.getId() == R.id.sign_up_submit) {
            submit(phone, mCodeET.getText().toString().trim(), mPasswordET.getText().toString().trim());
        }
    }

    /**
     * Stops at the first failing check with one toast, so the user fixes one field at a time. For
     * example, a valid phone with an empty code reports only the missing code.
     */
    private void submit(final String phone, String code, String password) {
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }
        // Both callback paths, success and error, call hideLoading.
        showLoading();
        ApiCallback<CreateHouseResponse> callback = new ApiCallback<CreateHouseResponse>() {
            @Override
            public void onSuccess(CreateHouseResponse response) {
                hideLoading();
                ToastUtils.show(UserSignUpActivity.this, response.info);
                // The caller receives the entered number under the mobile key.
                setResult(RESULT_OK, new Intent().putExtra("mobile", phone));
                finish();
            }

            @Override
            public void onError(ApiError.ApiException e) {
                hideLoading();
                ToastUtils.show(UserSignUpActivity.this, e.message);
            }
        };
        // Both requests share the callback, so success and error behave the same in either mode.
        if (forgetPassword) {
            ApiClient.getInstance().resetPassword(phone, code, password).subscribe(callback);
        } else {
            ApiClient.getInstance().register(phone, code, password).subscribe(callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not run on after the screen is gone.
        mGetCodeTV.cancelCountDown();
    }
}
