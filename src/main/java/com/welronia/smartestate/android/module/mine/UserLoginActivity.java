/*
 * Signs a user in with a phone number plus either an SMS verification code or a password, or
 * through QQ/WeChat authorization via UMShareAPI. The isPhoneLogin flag is switched by the two tab
 * clicks. It sets how the second input field behaves and which mode submit sends to ApiClient. The
 * form path and the third-party path both end in onLoginSuccess. That method stores the session,
 * logs into chat, posts refresh events, marks UserManager as logged in, opens MainActivity and
 * finishes this screen.
 */
package com.welronia.smartestate.android.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.common.utils.ChatHelper;
import com.welronia.common.utils.IntentUtils;
import com.welronia.common.utils.LogUtils;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.widget.CountDownButton;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登陆界面
 */

public class UserLoginActivity extends BaseTitleBarActivity {


    /**
     * Matches one or more ASCII letters or digits and nothing else, so "abc123" passes while "abc
     * 123" or "密码1" fail; submit applies it to the second field in both modes.
     */
    private static final String ALPHANUMERIC_PATTERN = "^[A-Za-z0-9]+$";
    /**
     * 手机号登录
     */
    @BindView(R.id.user_phone_login_tx)
    TextView mPhoneLoginTV;
    /**
     * 密码登录
     */
    @BindView(R.id.user_password_login_tx)
    TextView mPasswordLoginTV;
    /**
     * 手机号输入框
     */
    @BindView(R.id.user_login_phone_et)
    EditText mPhoneET;
    /**
     * 密码输入框
     */
    @BindView(R.id.user_login_password_et)
    EditText mPasswordET;
    /**
     * QQ 登陆
     */
    @BindView(R.id.user_login_qq_tx)
    TextView mQQLoginTV;
    /**
     * 微信登陆
     */
    @BindView(R.id.user_login_weixin_tx)
    TextView mWeChatLoginTV;
    /**
     * 手机号登陆的下划线
     */
    @BindView(R.id.user_phone_underline)
    View mPhoneUnderline;
    /**
     * 密码登陆的下划线
     */
    @BindView(R.id.user_password_underline)
    View mPasswordUnderline;
    /**
     * 获取验证码
     */
    @BindView(R.id.user_login_getcode_tv)
    CountDownButton mGetCodeTV;
    /**
     * Forgot-password link, shown only in password mode and made INVISIBLE (still taking space) in
     * code mode.
     */
    @BindView(R.id.user_login_forget_password_tv)
    TextView mForgetPassTV;

    /**
     * True means the second field holds an SMS code, false a password; only the two tab click
     * handlers change it, and submit passes it as the third argument of login.
     */
    private boolean isPhoneLogin = true;

    /**
     * 进入登陆界面
     */
    public static void start(Activity activity, String type) {
        // A "LOGIN_TYPE" of "QQ" or "WX" makes initView start that authorization at once; any
        // other value or a missing extra just shows the form.
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("LOGIN_TYPE", type);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The right-side "注册" label and the close icon are handled in onClick below.
        setTitleBarContent("", "", "注册", getResources().getDrawable(R.drawable.nav_close), null);
        String loginType = getIntent().getStringExtra("LOGIN_TYPE");
        if (loginType != null) {
            if ("QQ".equals(loginType)) {
                qqLogin();
            } else if ("WX".equals(loginType)) {
                wechatLogin();
            }
        }
    }

    /**
     * 提交
     */
    @OnClick(R.id.user_login_submit)
    void submit() {
        // Both inputs are trimmed, so leading or trailing spaces never reach the server.
        String phone, password;
        phone = mPhoneET.getText().toString().trim();
        password = mPasswordET.getText().toString().trim();
        // 规则校验
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            // The empty-field prompt names a code or a password, depending on the current mode.
            if (isPhoneLogin) {
                ToastUtils.show(this, "请输入验证码");
            } else {
                ToastUtils.show(this, "请输入密码");
            }
            return;
        }
        // Runs after the emptiness checks so empty input gets the more specific prompt; in code
        // mode the field accepts numbers only, so digits pass here.
        if (!password.matches(ALPHANUMERIC_PATTERN)) {
            ToastUtils.show(this, "密码由字母和数字组成!");
            return;
        }

        // Each callback calls hideLoading first, so the indicator is cleared on success and on
        // failure.
        showLoading();
        ApiClient.getInstance().login(phone, password, isPhoneLogin)
                .subscribe(new ApiCallback<UserInfo>() {
                    @Override
                    public void onSuccess(final UserInfo user) {
                        hideLoading();


                        // Only password logins store the MD5 of the password under
                        // "field_user_password"; code logins leave any earlier stored value as it
                        // is.
                        if (!isPhoneLogin) {
                            SharedPrefs.put("field_user_password", PhoneUtils.md5(password));
                        }
                        // Runs before onLoginSuccess, which finishes this activity, and passes the
                        // user id with request code 1001.
                        IntentUtils.startForResult(UserLoginActivity.this, user.getId(), 1001);
                        onLoginSuccess(user);
                    }

                    @Override
                    public void onError(ApiError.ApiException error) {
                        hideLoading();
                        ToastUtils.show(UserLoginActivity.this, error.message);
                    }
                });
    }


    /**
     * 点击手机登录
     */
    @OnClick(R.id.user_phone_login_tx)
    void clickPhoneLoginTV() {
        // The active tab is made unclickable so tapping it again cannot clear the field; the other
        // tab is greyed and made clickable.
        mPasswordUnderline.setVisibility(View.GONE);
        mPasswordLoginTV.setTextColor(ContextCompat.getColor(this, R.color.color_808080));
        mPasswordLoginTV.setClickable(true);

        mPhoneUnderline.setVisibility(View.VISIBLE);
        mPhoneLoginTV.setTextColor(ContextCompat.getColor(this, R.color.color_1a1a1a));
        mPhoneLoginTV.setClickable(false);

        //修改输入框属性
        mPasswordET.setText("");
        mPasswordET.setHint("请输入验证码");
        // Limits the code to 6 characters and brings up a numeric keyboard.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        mPasswordET.setFilters(filters);
        mPasswordET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mGetCodeTV.setVisibility(View.VISIBLE);
        mForgetPassTV.setVisibility(View.INVISIBLE);
        isPhoneLogin = true;
    }

    /**
     * 点击密码登录
     */
    @OnClick(R.id.user_password_login_tx)
    void clickPasswordLoginTv() {
        mPasswordUnderline.setVisibility(View.VISIBLE);
        mPasswordLoginTV.setTextColor(ContextCompat.getColor(this, R.color.color_1a1a1a));
        mPasswordLoginTV.setClickable(false);

        mPhoneUnderline.setVisibility(View.GONE);
        mPhoneLoginTV.setTextColor(ContextCompat.getColor(this, R.color.color_808080));
        mPhoneLoginTV.setClickable(true);

        mPasswordET.setText("");
        mPasswordET.setHint("请输入密码");

        // Allows up to 16 characters, with the input masked as a password.
        InputFilter[] filters = {new InputFilter.LengthFilter(16)};
        mPasswordET.setFilters(filters);
        mPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mGetCodeTV.setVisibility(View.GONE);
        mForgetPassTV.setVisibility(View.VISIBLE);
        isPhoneLogin = false;
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.user_login_getcode_tv)
    void clickGetCodeTV() {
        String phone = mPhoneET.getText().toString().trim();
        // 规则校验
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }

        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return;
        }

        // Sends only while the countdown is idle, so taps during a running countdown do nothing;
        // any message from the sender is shown as a toast.
        if (mGetCodeTV.isIdle()) {
            mGetCodeTV.sendVerifyCode(phone, new CountDownButton.OnSendListener() {
                @Override
                public void onMessage(String message) {
                    ToastUtils.show(UserLoginActivity.this, message);
                }
            });
        }
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.user_login_forget_password_tv)
    void clickForgetPassTV() {
        // Opens the sign-up screen with 1002, while the title-bar register action uses 1001.
        UserSignUpActivity.start(UserLoginActivity.this, 1002);
    }

    /**
     * 微信登陆
     */
    @OnClick(R.id.user_login_weixin_tx)
    void wechatLogin() {
        // WeChat and QQ share authListener; the result comes back through onActivityResult below.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * QQ 登陆
     */
    @OnClick(R.id.user_login_qq_tx)
    void qqLogin() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    /**
     * 用户协议
     */

    @OnClick(R.id.user_login_agreement_tv)
    void agreenment() {
        // Passes the relative path "/agreement" to the web view screen.
        CommonWebViewActivity.startWithUrl(UserLoginActivity.this, "/agreement");
    }


    /**
     * Shared callback for both platforms; onStart and onCancel are empty, so a cancelled
     * authorization leaves the form unchanged.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e("uid:" + data.get("uid") + "\nname:" + data.get("name") + "\niconurl:" + data.get("iconurl"));
            // Defaults to "QQ"; only WEIXIN maps to "WX", the same two values start accepts.
            String type = "QQ";
            if (platform == SHARE_MEDIA.WEIXIN) {
                type = "WX";
            }
            // The uid is stored before the server call, so it stays saved even if loginByThird
            // fails.
            SharedPrefs.put("third_login_uid", data.get("uid"));
            loginWithThirdParty(data.get("iconurl"), data.get("uid"), type, data.get("name"));
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.show(UserLoginActivity.this, "申请授权失败");
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };


    /**
     * Sends the avatar URL, uid, platform type and name; success follows the same path as submit,
     * minus storing a password.
     */
    public void loginWithThirdParty(String imageUrl, String uid, String type, String name) {
        showLoading();
        ApiClient.getInstance().loginByThird(imageUrl, uid, type, name)
                .subscribe(new ApiCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo user) {
                        hideLoading();
                        LogUtils.e("登录结果:" + user.toString());
                        IntentUtils.startForResult(UserLoginActivity.this, user.getId(), 1001);
                        onLoginSuccess(user);
                    }

                    @Override
                    public void onError(ApiError.ApiException error) {
                        hideLoading();
                        ToastUtils.show(UserLoginActivity.this, error.message);
                    }
                });
    }

    /**
     * 左侧关闭页面，右侧进入注册
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_titlebar_base_left:
                finish();
                break;
            case R.id.layout_titlebar_base_right:
                UserSignUpActivity.start(UserLoginActivity.this, 1001);
                break;
            default:
                break;
        }

    }

    private void onLoginSuccess(UserInfo user) {
        // With a null user or empty session id it returns quietly: nothing is stored and the
        // screen stays open, although loading is already hidden and IntentUtils has already been
        // called.
        if (user == null || TextUtils.isEmpty(user.getSessionId()))
            return;

        ToastUtils.show(UserLoginActivity.this, "登录成功");
        SharedPrefs.put("sessionId", user.getSessionId());

        // Chat login reuses the server session id as its credential.
        ChatHelper.login(user.getSessionId());

        // The REFRESH_USER_LOGIN event is posted only when saveUser reports success, while the
        // general REFRESH event below is always posted.
        if (SharedPrefs.saveUser(user)) {
            // 发送更新个人信息的event
            EventBus.getInstance().post(new EventMessage<>(EventMessage.EventType.REFRESH_USER_LOGIN, true));
        }

        LogUtils.e(user.toString());

        // 发送刷新event
        EventBus.getInstance().post(new EventMessage(EventMessage.EventType.REFRESH, null));

        // The flag is set before MainActivity starts, so the next screen sees the logged-in state.
        UserManager.getInstance().isLoggedIn = true;

        // 跳转首页
        MainActivity.start(this);

        // Finishing removes the login screen from the back stack, so Back from the home screen
        // does not return here.
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets UMShareAPI receive results from the authorization screens it launched,
        // which it delivers to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown is cancelled when the screen is destroyed, so it does not keep
        // ticking on a view that is gone.
        if (mGetCodeTV != null && !mGetCodeTV.isIdle()) {
            mGetCodeTV.cancelCountDown();
        }
    }
}
