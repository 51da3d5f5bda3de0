/*
 * Drives JPushReceiver with notification-opened intents and checks which notice list it opens for
 * each push type, or whether it only makes an open list reload. Each call of opened first proves
 * that the manifest registers the receiver for such an intent. It then hands the intent straight
 * to onReceive, idles, and takes the next activity the application started. The test runs with a
 * logged-in user: first with no activity alive, then with MessageShowActivity alive and stopped,
 * and finally with a HouseOrSystemMsgActivity of type 2 showing.
 */
package com.welronia.smartestate.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.module.message.HouseOrSystemMsgActivity;
import com.welronia.smartestate.android.module.message.MessageShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.Device;
import stubserver.StubServer;

/** An opened push: the notice list of its type opens, or the open list reloads. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** The push of this type opened; answers the screen it started. */
    private Intent opened(String type) {
        // The push extras are a JSON object whose only key is type, such as
        // {"type":"SYSTEM_NOTICE"}.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}");
        List<String> receivers = new ArrayList<>();
        // Only the copy used for the lookup gets the app's package name as a category; onReceive
        // gets the push without it.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(new Intent(push).addCategory(app.getPackageName()), 0)) {
            receivers.add(r.activityInfo.name);
        }
        assertTrue(receivers.contains(JPushReceiver.class.getName()));
        new JPushReceiver().onReceive(app, push);
        Device.idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // what this push started, and null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushOpensTheNoticeListOfItsTypeOrReloadsTheOpenList() {
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
        assertNull(opened("INVITE_OWNER"));  // no screen of the app is alive: the OLD receiver starts the app

        ActivityController<MessageShowActivity> other = Robolectric.buildActivity(MessageShowActivity.class, new Intent()).setup();
        // While MessageShowActivity is alive, INVITE_OWNER opens the list with type 2 and
        // SYSTEM_NOTICE opens the one with type 1.
        assertEquals(2, opened("INVITE_OWNER").getIntExtra("type", 0));
        assertEquals(1, opened("SYSTEM_NOTICE").getIntExtra("type", 0));
        other.pause().stop();
        // A stopped but not destroyed activity still counts: AUDITING_REFUSED opens the type 2
        // list.
        assertEquals(2, opened("AUDITING_REFUSED").getIntExtra("type", 0));

        other.start().resume();
        Intent list = new Intent(app, HouseOrSystemMsgActivity.class).putExtra("type", 2);
        HouseOrSystemMsgActivity notices = Robolectric.buildActivity(HouseOrSystemMsgActivity.class, list).setup().get();
        RecyclerView rows = (RecyclerView) notices.findViewById(R.id.second_house_source_recycler_view);
        // Waiting for the first load before the insert makes the later wait prove a reload, not
        // the first answer.
        Device.waitUntil("the notices", () -> Device.texts(rows).contains("看房邀约"));
        server.data.insert("house_notices", new JSONObject().fluentPut("id", 1199).fluentPut("memberId", "101")
                .fluentPut("noticeType", "VISIT_OWNER").fluentPut("title", "带看反馈").fluentPut("content", "已带看")
                .fluentPut("secondHouseId", "401").fluentPut("createDate", "2023-09-09 10:00").fluentPut("isRead", false));
        // With the type 2 list on screen, a VISIT_OWNER push starts no activity; the list picks up
        // the inserted row instead.
        assertNull(opened("VISIT_OWNER"));
        Device.waitUntil("the new notice", () -> Device.texts(rows).contains("带看反馈"));
    }
}
