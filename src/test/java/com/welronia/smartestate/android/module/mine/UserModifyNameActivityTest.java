/*
 * Tests renaming the logged-in member from the user centre. setUp logs member 101 in, opens the me
 * tab, and taps the avatar to start UserCenterActivity. It then taps the name row and builds
 * UserModifyNameActivity from the intent started for a result. save types a name and taps the
 * title bar's right button; the test checks the blank-name toast, the new name on the server and
 * in the stored session, and that the returned result updates the centre.
 */
package com.welronia.smartestate.android.module.mine;

import static com.welronia.smartestate.android.module.mine.UserLoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

/** The nickname, edited from the user centre that the "me" tab's avatar opens. */
@RunWith(RobolectricTestRunner.class)
public class UserModifyNameActivityTest {

    private StubServer server;
    private UserCenterActivity center;
    private ShadowActivity.IntentForResult edit;
    private UserModifyNameActivity modify;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
        MainActivity main = UserLoginActivityTest.meTab();
        click(main, R.id.user_head_image);
        center = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(center, R.id.user_center_name_rl);
        // The started-for-result record keeps the request intent, which is later used to hand the
        // result back to the centre.
        edit = shadowOf(center).getNextStartedActivityForResult();
        modify = Robolectric.buildActivity(UserModifyNameActivity.class, edit.intent).setup().get();
    }

    private void save(String name) {
        ((EditText) modify.findViewById(R.id.user_modify_name_et)).setText(name);
        click(modify, R.id.layout_titlebar_base_right);
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndInTheSessionAndReturned() {
        assertEquals("张三", ((EditText) modify.findViewById(R.id.user_modify_name_et)).getText().toString());
        // A single space counts as no name, so it only shows a toast and the screen stays open.
        save(" ");
        assertEquals("请输入新的昵称", ShadowToast.getTextOfLatestToast());
        save("李四");
        Device.waitUntil("the save", modify::isFinishing);
        assertEquals("李四", server.data.find("members", "id", "101").getString("name"));
        // the stored user, as the next run reads it
        Device.set("com.welronia.common.session.SharedPrefs", "user", null);
        assertEquals("李四", SharedPrefs.getUser().getName());

        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // Robolectric does not deliver activity results by itself, so the modify screen's result
        // intent is passed to the centre's receiveResult by hand.
        shadowOf(center).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertEquals("李四", ((TextView) center.findViewById(R.id.user_center_name_tv)).getText().toString());
    }
}
