/*
 * Robolectric tests of two app-wide broadcasts, run against a stub device and server that are
 * reset before each test. The first test starts with a saved user whose session the server
 * rejects. It checks that the user is cleared, the login screen opens once and a reminder dialog
 * appears. It then checks that, after a fresh login, the reminder's button opens no further login
 * screen. The second test opens the quit dialog on the main screen and checks that confirming it
 * also finishes another running activity.
 */
package com.welronia.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.UserInfo;
import com.welronia.smartestate.android.module.mine.MyProperty3Activity;
import com.welronia.smartestate.android.module.mine.UserLoginActivity;
import com.welronia.smartestate.android.module.mine.UserLoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Device;

/** The two broadcasts every screen hears: signed out elsewhere, and exit. */
@RunWith(RobolectricTestRunner.class)
public class UserOfflineAndExitTest {

    @Before
    public void setUp() {
        // Resets first so state from one test cannot leak into the next, then starts the stub
        // server.
        Device.reset();
        Device.server();
    }

    /** The login screens started from this activity, the newest first. */
    private static int loginsStarted(MainActivity main) {
        int n = 0;
        // Each getNextStartedActivity call removes the intent it returns, so counting drains the
        // queue; a later call counts only activities started since.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (UserLoginActivity.class.getName().equals(i.getComponent().getClassName())) n++;
        }
        return n;
    }

    @Test
    public void aSessionEndedElsewhereClearsTheUserOpensLoginOnceAndReminds() {
        // a session the server no longer knows
        SharedPrefs.saveUser(new Gson().fromJson("{\"id\": \"101\", \"mobile\": \"13900000001\", \"sessionId\": \"ended\"}", UserInfo.class));
        MainActivity main = UserLoginActivityTest.meTab();
        // Waits instead of asserting at once, because the reminder appears only after the rejected
        // session has been handled.
        Device.waitUntil("the reminder", () -> main.getSupportFragmentManager().findFragmentByTag("OFFLINE") != null);
        assertFalse(UserManager.getInstance().isLoggedIn);
        // The stored session id must be the empty string afterwards.
        assertEquals("", SharedPrefs.get("sessionId"));
        assertEquals(null, SharedPrefs.getUser().getId());
        assertEquals("未登录/点击登录", ((TextView) main.findViewById(R.id.user_head_tx)).getText().toString());
        // Exactly one login screen was started; this count also empties the queue for the final
        // check.
        assertEquals(1, loginsStarted(main));

        // logged in again on the login screen, the reminder opens no second one
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Switches the login screen to password mode before the fields are filled in.
        login.findViewById(R.id.user_password_login_tx).performClick();
        Device.idle();
        ((EditText) login.findViewById(R.id.user_login_phone_et)).setText("13900000001");
        ((EditText) login.findViewById(R.id.user_login_password_et)).setText("abc123");
        login.findViewById(R.id.user_login_submit).performClick();
        // A finishing login screen is the sign that the login succeeded.
        Device.waitUntil("the login", login::isFinishing);
        DialogFragment reminder = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("OFFLINE");
        reminder.getDialog().findViewById(R.id.dialog_remind_offline_submit).performClick();
        Device.idle();
        // No new starts: once the user is logged in again, confirming the reminder must not open a
        // login screen.
        assertEquals(0, loginsStarted(main));
    }

    @Test
    public void quittingFinishesEveryScreen() {
        MainActivity main = UserLoginActivityTest.meTab();
        // A second activity runs alongside, so the test shows that exiting reaches screens other
        // than the one that asked.
        MyProperty3Activity other = Robolectric.buildActivity(MyProperty3Activity.class).setup().get();
        // Back on the main screen opens the quit dialog instead of closing the screen at once.
        main.onBackPressed();
        Device.idle();
        DialogFragment quit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("QUIT");
        assertNotNull(quit);
        quit.getDialog().findViewById(R.id.dialog_common_alter_quit_yes).performClick();
        Device.idle();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }
}
