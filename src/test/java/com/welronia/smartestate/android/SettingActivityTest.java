/*
 * Drives SettingActivity and the SuggestCallbackActivity it opens against the StubServer. setUp
 * empties the releases table so the first update check finds nothing newer. toast reads the text
 * of the latest custom toast, and feedbackCount stores today's feedback count for this device in
 * ConfigPreference. The tests cover the about page, the update check before and after a release is
 * inserted, the form's phone and length checks, sending, and the limit of three a day.
 */
package com.welronia.smartestate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.smartestate.android.preference.ConfigPreference;
import com.welronia.smartestate.android.setting.AboutActivity;
import com.welronia.smartestate.android.setting.SuggestCallbackActivity;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Device;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private StubServer server;
    private SettingActivity settings;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        server.data.delete("releases", r -> true);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** ToastTools shows its text in a custom view, at most one in 1.5 s: the next may show at once. */
    private static String toast() {
        Device.set("com.welronia.smartestate.android.utils.ToastTools", "time", 0L);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private void feedbackCount(int count) {
        ConfigPreference.getInstance(settings).updateSuggestCallBackTimes(AndroidUtil.getDeviceId(settings),
                StringUtil.getCurrentDate2() + "_" + count);
    }

    @Test
    public void aboutAndTheUpdateCheck() {
        settings.findViewById(R.id.about_smarthouse).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.check_update).performClick();
        Device.waitUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已经是最新版本", toast());

        JSONObject release = new JSONObject();
        release.put("appnametype", "ESTATE");
        // The test expects this ESTATE release with versionCode 3 to be newer than the installed
        // build, so the check shows a dialog with its description.
        release.put("versionCode", 3);
        release.put("description", "修复问题");
        release.put("url", server.url() + "app.apk");
        server.data.insert("releases", release);
        settings.findViewById(R.id.check_update).performClick();
        Device.waitUntil("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("修复问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void feedbackIsCheckedSentAndLimitedToThreeADay() {
        feedbackCount(2);
        settings.findViewById(R.id.user_suggestion).performClick();
        Intent form = shadowOf(settings).getNextStartedActivity();
        // Today's stored count is passed to the form as CALL_BACK_TIMES.
        assertEquals(2, form.getIntExtra(SuggestCallbackActivity.CALL_BACK_TIMES, -1));

        SuggestCallbackActivity suggest = Robolectric.buildActivity(SuggestCallbackActivity.class, form).setup().get();
        EditText content = suggest.findViewById(R.id.building_comments_edit);
        EditText phone = suggest.findViewById(R.id.building_user_phone);
        phone.setText("12345");
        content.setText("样板间很好看");
        suggest.findViewById(R.id.pub_content).performClick();
        // A five-digit phone is refused even though the content is long enough.
        assertEquals("请输入正确的电话号码", toast());
        phone.setText("13800000002");
        content.setText("太短");
        suggest.findViewById(R.id.pub_content).performClick();
        // Two characters is below the 5 to 168 limit.
        assertEquals("反馈内容只能在5~168个字符", toast());
        // Neither refused submission reached the server.
        assertTrue(server.data.table("feedback").isEmpty());

        content.setText("希望增加更多看房团");
        suggest.findViewById(R.id.pub_content).performClick();
        // The form finishes once the feedback has been sent.
        Device.waitUntil("the feedback to be sent", suggest::isFinishing);
        assertEquals("希望增加更多看房团", server.data.table("feedback").getJSONObject(0).getString("content"));

        settings.findViewById(R.id.user_suggestion).performClick();
        // With two earlier sends and this one, today's count reaches three, so settings refuses to
        // open the form and shows a toast instead.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("每日反馈次数不能超过3次", toast());
    }
}
