/*
 * Runs PwdModifiActivity with the seed user already logged in through Accounts.logIn, checking the
 * field checks and that the password really changes on the StubServer. save fills the old, new and
 * repeated password and taps the title's right button. Each of the three wrong inputs gets a toast
 * and leaves the screen open. The valid input closes the screen after the server answers, and the
 * new password is then read from both the app's user and the server's users table.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.widget.EditText;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.utils.Md5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PwdModifiActivityTest {

    private StubServer server;
    private PwdModifiActivity modify;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = Device.server();
        // The user is logged in before the activity is built.
        Accounts.logIn();
        modify = Robolectric.buildActivity(PwdModifiActivity.class).setup().get();
    }

    private void save(String old, String new1, String new2) {
        ((EditText) modify.findViewById(R.id.old_pwd)).setText(old);
        ((EditText) modify.findViewById(R.id.new_pwd)).setText(new1);
        ((EditText) modify.findViewById(R.id.new_pwd_2)).setText(new2);
        modify.findViewById(R.id.title_right).performClick();
    }

    @Test
    public void theFieldsAreCheckedThenThePasswordChanges() {
        save("123456", "abc", "abc");
        // A three-character new password is outside 6 to 15 characters.
        assertEquals("密码为6-15位!", ShadowToast.getTextOfLatestToast());
        save("111111", "abc123", "abc123");
        // Both new passwords match here; only the old one, 111111, differs from the login's
        // 123456.
        assertEquals("原密码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        save("123456", "abc123", "abc124");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        save("123456", "abc123", "abc123");
        Device.waitUntil("the screen to close", modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The app's user keeps the MD5 digest of the new password, while the server's row for
        // userId 1 holds the password as typed.
        assertEquals(Md5.MD5Encode("abc123"), ((HouseApplication) modify.getApplication()).getmUser().getNewPwd());
        assertEquals("abc123", server.data.find("users", "userId", "1").getString("password"));
        // The email is unchanged, so the update did not clear the user's other fields.
        assertEquals("wang@example.com", server.data.find("users", "userId", "1").getString("email"));
    }

    @Test
    public void theCurrentPasswordIsAcceptedAfterANicknameChange() {
        // A bare Activity is the caller, so the intent startAction sends can be read back to build
        // PersonNameModifiActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonNameModifiActivity.startAction(caller, PersonNameModifiActivity.NICKNAME);
        PersonNameModifiActivity name = Robolectric.buildActivity(PersonNameModifiActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) name.findViewById(R.id.nick_name_content)).setText("王大锤");
        name.findViewById(R.id.title_right).performClick();
        Device.waitUntil("the nickname", name::isFinishing);

        // A new password screen after the nickname save must still accept 123456 as the old
        // password for the change to reach the server.
        modify = Robolectric.buildActivity(PwdModifiActivity.class).setup().get();
        save("123456", "abc123", "abc123");
        Device.waitUntil("the screen to close", modify::isFinishing);
        assertEquals("abc123", server.data.find("users", "userId", "1").getString("password"));
    }
}
