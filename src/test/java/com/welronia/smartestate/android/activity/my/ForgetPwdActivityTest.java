/*
 * Robolectric tests of the reset-password screen, opened from the login screen's forgot link.
 * getCode types a phone number, asks for a code and waits for any toast as the answer. A test then
 * fills in the code and new password and submits. It checks the outcome through toasts, the button
 * state, the server's users and smsCodes tables, or a direct login.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.exception.MessagingException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    private StubServer server;
    private ForgetPwdActivity forget;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetpwd).performClick();
        forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void getCode(String phone) {
        // Toasts are reset first so the wait below ends on this request's answer, not on an older
        // toast.
        ShadowToast.reset();
        ((EditText) forget.findViewById(R.id.mdofi_pwd_phone)).setText(phone);
        forget.findViewById(R.id.tx_modifi_agingetcode).performClick();
        Device.waitUntil("the code", () -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void theNewPasswordReplacesTheOld() throws Exception {
        getCode("13800000001");
        ((EditText) forget.findViewById(R.id.modifi_pwd_code)).setText(server.data.find("smsCodes", "phone", "13800000001").getString("code"));
        ((EditText) forget.findViewById(R.id.modifi_pwd)).setText("654321");
        forget.findViewById(R.id.tx_modifi_commit).performClick();
        Device.waitUntil("the screen to close", forget::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

        HouseApplication app = (HouseApplication) forget.getApplication();
        // The old password now fails with the server's error message as a MessagingException, and
        // the new one logs in as the same user.
        try {
            app.getApiManager().userLogin("13800000001", "123456");
            fail("the old password still logs in");
        } catch (MessagingException e) {
            assertEquals("用户名或密码错误", e.getMessage());
        }
        assertEquals("小王", app.getApiManager().userLogin("13800000001", "654321").getInfo().getNickName());
    }

    @Test
    public void anUnknownPhoneGetsNoCodeAndAWrongCodeChangesNothing() {
        getCode("13800000009");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // No code was sent, so the button stays clickable.
        assertTrue(forget.findViewById(R.id.tx_modifi_agingetcode).isClickable());

        getCode("13800000001");
        // Toasts are reset again so the wait below sees the submit answer rather than the code
        // toast.
        ShadowToast.reset();
        ((EditText) forget.findViewById(R.id.modifi_pwd_code)).setText("000000");
        ((EditText) forget.findViewById(R.id.modifi_pwd)).setText("654321");
        forget.findViewById(R.id.tx_modifi_commit).performClick();
        Device.waitUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // the countdown of the code sent goes on: the button stays off until it ends
        assertFalse(forget.findViewById(R.id.tx_modifi_agingetcode).isClickable());
        // The stored password keeps its seed value.
        assertEquals("123456", server.data.find("users", "userId", "1").getString("password"));
    }
}
