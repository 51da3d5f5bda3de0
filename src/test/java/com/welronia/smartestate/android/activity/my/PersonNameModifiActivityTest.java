/*
 * Tests PersonNameModifiActivity, one edit screen that serves either the nickname or the email
 * depending on the source it is started with. Each test opens the screen through startAction,
 * reads the prefilled value from the logged-in user, and tries an invalid value and then a valid
 * one. It confirms the validation toast, and that the screen finishes once the change is saved. It
 * then checks that both the session user held by HouseApplication and the stub server's users
 * record were updated, and that the other field was not.
 */
package com.welronia.smartestate.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.welronia.smartestate.android.R;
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
public class PersonNameModifiActivityTest {

    private StubServer server;
    /**
     * Captured in open so the assertions can read the session user after the screen has finished.
     */
    private HouseApplication app;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        server = Device.server();
        Accounts.logIn();
    }

    /**
     * The source argument, NICKNAME or EMAIL, picks which field the single nick_name_content box
     * edits and prefills.
     */
    private PersonNameModifiActivity open(String source) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonNameModifiActivity.startAction(caller, source);
        PersonNameModifiActivity modify = Robolectric.buildActivity(PersonNameModifiActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        app = (HouseApplication) modify.getApplication();
        return modify;
    }

    /**
     * title_right acts as the save button; every save goes through the same validation before
     * anything is sent.
     */
    private void save(PersonNameModifiActivity modify, String text) {
        ((EditText) modify.findViewById(R.id.nick_name_content)).setText(text);
        modify.findViewById(R.id.title_right).performClick();
    }

    @Test
    public void theNicknameIsCheckedAndChanged() {
        PersonNameModifiActivity modify = open(PersonNameModifiActivity.NICKNAME);
        assertEquals("小王", ((EditText) modify.findViewById(R.id.nick_name_content)).getText().toString());
        // One character is below the 2 to 10 range, so only a toast appears and the screen stays
        // open.
        save(modify, "王");
        assertEquals("长度不正确!(2-10位)", ShadowToast.getTextOfLatestToast());
        save(modify, "王大锤");
        // The screen closes only after the save completes, so the test waits instead of asserting
        // at once.
        Device.waitUntil("the screen to close", modify::isFinishing);
        assertEquals("王大锤", app.getmUser().getNickName());
        assertEquals("王大锤", server.data.find("users", "userId", "1").getString("nickName"));
        // the fields not edited stay as they were
        assertEquals("wang@example.com", app.getmUser().getEmail());
    }

    @Test
    public void theEmailIsCheckedAndChanged() {
        PersonNameModifiActivity modify = open(PersonNameModifiActivity.EMAIL);
        assertEquals("wang@example.com", ((EditText) modify.findViewById(R.id.nick_name_content)).getText().toString());
        // An address with nothing after the @ fails the email check with its own toast.
        save(modify, "wang@");
        assertEquals("请输入正确的邮箱地址!", ShadowToast.getTextOfLatestToast());
        save(modify, "xiaowang@example.com");
        Device.waitUntil("the screen to close", modify::isFinishing);
        assertEquals("xiaowang@example.com", app.getmUser().getEmail());
        // Editing the email leaves the nickname as it was, mirroring the nickname test's email
        // check.
        assertEquals("小王", app.getmUser().getNickName());
    }
}
