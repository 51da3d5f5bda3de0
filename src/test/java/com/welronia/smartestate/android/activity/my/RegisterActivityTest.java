/*
 * Tests RegisterActivity, reached as a user would be through the login screen's title bar button.
 * fill writes the four form fields. commit clears earlier toasts, presses register and waits for
 * the next toast, returning its text. The first test requests an SMS code and watches the
 * countdown start. It reads the code the stub server stored for the phone and registers, then logs
 * in with the new password through the API. The second test trips each form check in turn, then
 * sends a wrong code and confirms nothing was created. The third opens the agreement link.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.CooperationHouseBuildActivity;
import com.welronia.smartestate.android.base.HouseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StubServer server;
    private RegisterActivity register;
    private HouseApplication app;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // Starting from LoginActivity and following its next started intent covers the way into
        // registration, not just the register screen itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.title_right).performClick();
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        app = (HouseApplication) register.getApplication();
    }

    /**
     * Only the four text fields are set; the agreement checkbox keeps whatever state earlier
     * clicks left it in.
     */
    private void fill(String nickName, String phone, String code, String password) {
        ((EditText) register.findViewById(R.id.regist_edit_nickname)).setText(nickName);
        ((EditText) register.findViewById(R.id.edit_reg_phoneNo)).setText(phone);
        ((EditText) register.findViewById(R.id.edit_reg_code)).setText(code);
        ((EditText) register.findViewById(R.id.reg_pwd)).setText(password);
    }

    private String commit() {
        // Resetting first means the wait below can only be satisfied by the toast that answers
        // this click.
        ShadowToast.reset();
        register.findViewById(R.id.tx_register_commit).performClick();
        Device.waitUntil("an answer", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerWithTheSmsCodeThenLogInWithThatPassword() throws Exception {
        TextView getCode = register.findViewById(R.id.tx_reg_agingetcode);
        fill("小李", "13800000002", "", "abc123");
        // The code field is empty at this point, so the click tests only the code request for a
        // valid phone.
        getCode.performClick();
        Device.waitUntil("the code", () -> "验证码已发送到您的手机上，请及时查收".equals(ShadowToast.getTextOfLatestToast()));
        // The button stays unclickable while the countdown runs, so the code cannot be requested
        // twice.
        assertFalse(getCode.isClickable());
        Device.waitUntil("the countdown", () -> "59".equals(getCode.getText().toString()));

        // The code is taken from the stub server's smsCodes record for this phone, so the test
        // never has to predict it.
        String code = server.data.find("smsCodes", "phone", "13800000002").getString("code");
        ((EditText) register.findViewById(R.id.edit_reg_code)).setText(code);
        assertEquals("注册成功", commit());
        Device.waitUntil("the screen to close", register::isFinishing);
        assertEquals("小李", app.getmUser().getNickName());
        // A fresh login with the chosen phone and password proves the account was stored with that
        // password.
        assertEquals("13800000002", app.getApiManager().userLogin("13800000002", "abc123").getInfo().getMobile());
    }

    @Test
    public void theFormIsCheckedAndAWrongCodeIsRefused() {
        // A one-character nickname fails the 2 to 10 rule before the password is looked at.
        fill("李", "13800000002", "123456", "abc123");
        assertEquals("昵称只能输入2~10个字符", commit());
        fill("小李", "13800000002", "123456", "abc12");
        assertEquals("密码为6-15位!", commit());
        // Ten digits is one short, and the phone is checked when a code is requested.
        fill("小李", "1380000000", "123456", "abc123");
        register.findViewById(R.id.tx_reg_agingetcode).performClick();
        assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
        // The agreement starts checked, so this click unchecks it and the commit is refused; the
        // click after re-checks it.
        register.findViewById(R.id.regist_xy_check).performClick();
        assertEquals("请勾选协议", commit());
        register.findViewById(R.id.regist_xy_check).performClick();
        fill("小李", "13800000002", "123456", "abc123");
        // The form now passes every local check, but 123456 is not the code the server holds, so
        // registration fails.
        assertEquals("注册失败:验证码错误", commit());
        assertFalse(register.isFinishing());
        // After the failed registration there is no session user and no server record for the
        // phone.
        assertNull(app.getmUser());
        assertNull(server.data.find("users", "mobile", "13800000002"));
    }

    @Test
    public void theAgreementOpensInThePartnerPage() {
        register.findViewById(R.id.regist_xy_url).performClick();
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(CooperationHouseBuildActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "hmf/agreement", page.getStringExtra(CooperationHouseBuildActivity.BUILD_URL));
    }
}
