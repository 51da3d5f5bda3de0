/*
 * Fills in LoginActivity's account and password and taps sign-in against the StubServer, checking
 * what a good and a wrong login leave behind. setUp resets Device and starts the server before
 * building the activity, then keeps the application so tests can read the user it holds. signIn
 * only sets the two fields and clicks. The answer arrives after the click returns, so each test
 * waits for the screen to finish or for a toast before asserting.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.preference.LoginPreference;
import com.welronia.smartestate.android.utils.Md5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;
    private HouseApplication app;

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        app = (HouseApplication) login.getApplication();
    }

    private void signIn(String account, String password) {
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.signin).performClick();
    }

    @Test
    public void logInKeepsTheUserTellsTheOtherScreensAndCloses() {
        signIn("13800000001", "123456");
        // The user is read only after the screen has finished, because the login answer comes
        // after signIn returns.
        Device.waitUntil("the screen to close", login::isFinishing);
        assertEquals("小王", app.getmUser().getNickName());
        // what LoginPreference keeps of the user holds only a digest of the password
        assertEquals(Md5.MD5Encode("123456"), LoginPreference.getInstance(app).getCurrentUser().getNewPwd());
        List<String> sent = new ArrayList<>();
        // Collects the action of every broadcast the application sent; the checks below look for
        // presence only, not order or count.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        assertTrue(sent.contains("com.welronia.smartestate.android.ACTION_RELOAD_URL_BROADCAST"));
        assertTrue(sent.contains("com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE"));
        assertTrue(sent.contains("com.welronia.smartestate.android.ACTION_UPDATE_QA_LIST"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        signIn("13800000001", "654321");
        // getLatestToast stays null until a toast is shown, which marks the server's answer as
        // arrived.
        Device.waitUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login leaves the application without a user.
        assertNull(app.getmUser());
    }

    @Test
    public void linksToForgotPasswordAndToRegister() {
        login.findViewById(R.id.forgetpwd).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Forgot-password opens its screen on top and keeps the login screen open.
        assertFalse(login.isFinishing());
        login.findViewById(R.id.title_right).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Register, unlike forgot-password, finishes the login screen.
        assertTrue(login.isFinishing());
    }
}
