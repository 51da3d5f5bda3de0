/*
 * Drives login from the main screen's "me" tab under Robolectric against the stub server. Each
 * test builds MainActivity with meTab, taps the header there and builds UserLoginActivity from the
 * intent that tap started. It then types into the login fields and taps buttons through click,
 * which idles the main looper after each tap. Outcomes are read from toasts, the next started
 * activity, SharedPrefs, UserManager, the chat client and the server's request log.
 */
package com.welronia.smartestate.android.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Device;
import stubserver.StubServer;

/** Log in with an SMS code or a password, as the "me" tab opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private StubServer server;
    /**
     * Verify-code requests already logged when setUp ran, so codeRequests counts only this test's
     * own.
     */
    private long codeRequestsBefore;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // codeRequestsBefore is still 0 here, so this stores the raw count of matching log lines.
        codeRequestsBefore = codeRequests();
    }

    /** MainActivity on the "me" tab (the permissions it asks for granted, its toasts forgotten). */
    public static MainActivity meTab() {
        // Granted before MainActivity is built, so its startup finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle();
        ViewGroup tabs = (ViewGroup) main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        // Child 3 of the bottom navigation bar is the "me" tab.
        tabs.getChildAt(3).performClick();
        Device.idle();
        // Startup toasts are dropped so a test's first toast check sees only its own.
        ShadowToast.reset();
        return main;
    }

    private UserLoginActivity loginFromMeTab(MainActivity main) {
        click(main, R.id.user_head_tx);
        // The header tap must have started UserLoginActivity; building it from that very intent
        // passes along its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
    }

    /** A tap; ButterKnife takes the next tap only after the main looper ran. */
    public static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        Device.idle();
    }

    private static void type(UserLoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        Device.waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private long codeRequests() {
        // Each request to api/user/verifyCode leaves one log line: 3 matching lines against a
        // baseline of 2 gives 1.
        return server.log.stream().filter(line -> line.contains("api/user/verifyCode")).count() - codeRequestsBefore;
    }

    @Test
    public void anSmsCodeLogsInKeepsTheSessionLogsChatInAndOpensMain() {
        MainActivity main = meTab();
        UserLoginActivity login = loginFromMeTab(main);
        type(login, R.id.user_login_phone_et, "13900000001");
        click(login, R.id.user_login_getcode_tv);
        waitForToast("验证码已发送");
        // The countdown runs on the main looper; two simulated seconds later the button shows the
        // seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((TextView) login.findViewById(R.id.user_login_getcode_tv)).getText().toString().endsWith("秒后可重发"));

        // a tap mid-countdown asks for no second code (checked once the login has answered)
        click(login, R.id.user_login_getcode_tv);

        // The code the server issued is read from its sms_codes rows and typed into the password
        // field, which takes the code in SMS mode.
        type(login, R.id.user_login_password_et, server.data.rows("sms_codes", x -> true).get(0).getString("code"));
        click(login, R.id.user_login_submit);
        Device.waitUntil("the login", login::isFinishing);
        // Exactly one code request means the tap mid-countdown sent nothing.
        assertEquals(1, codeRequests());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", SharedPrefs.getUser().getId());
        assertFalse(SharedPrefs.get("sessionId").isEmpty());
        assertTrue(UserManager.getInstance().isLoggedIn);
        // The login also signs the chat client in, as u followed by user id 101.
        Device.waitUntil("the chat login", () -> EMClient.getInstance().isConnected());
        assertEquals("u101", EMClient.getInstance().getCurrentUser());
        // the "me" tab below hears the login
        assertEquals("139****0001", ((TextView) main.findViewById(R.id.user_head_tx)).getText().toString());
    }

    @Test
    public void aWrongCodeOrPasswordShowsTheServersMessageAndThePasswordLogsIn() {
        UserLoginActivity login = loginFromMeTab(meTab());
        // 123456 is not the code issued for this phone, so the server's message 验证码错误 is toasted.
        type(login, R.id.user_login_phone_et, "13900000002");
        type(login, R.id.user_login_password_et, "123456");
        click(login, R.id.user_login_submit);
        waitForToast("验证码错误");

        // Switching to password mode shows the forgot-password link; the same field now takes the
        // password.
        click(login, R.id.user_password_login_tx);
        assertTrue(login.findViewById(R.id.user_login_forget_password_tv).isShown());
        type(login, R.id.user_login_password_et, "abc124");
        click(login, R.id.user_login_submit);
        // The wrong password leaves the user logged out.
        waitForToast("手机号或密码错误");
        assertFalse(UserManager.getInstance().isLoggedIn);

        // User 102's right password logs in and finishes the screen.
        type(login, R.id.user_login_password_et, "abc123");
        click(login, R.id.user_login_submit);
        Device.waitUntil("the login", login::isFinishing);
        assertEquals("102", SharedPrefs.getUser().getId());
        // only a digest of the password is kept
        assertEquals(PhoneUtils.md5("abc123"), SharedPrefs.get("field_user_password"));
    }

    @Test
    public void qqAndWechatAreNotSignedInAndTheAgreementOpensItsPage() {
        UserLoginActivity login = loginFromMeTab(meTab());
        // Neither social sign-in gets authorization here; each tap toasts 申请授权失败.
        click(login, R.id.user_login_qq_tx);
        assertEquals("申请授权失败", ShadowToast.getTextOfLatestToast());
        // Reset so the second toast check cannot pass on the first button's leftover toast.
        ShadowToast.reset();
        click(login, R.id.user_login_weixin_tx);
        assertEquals("申请授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn);
        // Both failures leave the screen open; the agreement link then opens CommonWebViewActivity
        // at /agreement.
        assertFalse(login.isFinishing());

        click(login, R.id.user_login_agreement_tv);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/agreement", page.getStringExtra(CommonWebViewActivity.URL_KEY));
    }
}
