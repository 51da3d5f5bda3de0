/*
 * Tests the notice list screen for house notices and system notices. The list() helper starts it
 * and waits for rows, and open() taps a row and captures the screen that row starts. Read marks
 * are checked both in the stub server's data and on the rows after a pause and resume. Paging is
 * checked with 20 inserted notices plus the server's own. The detail screens are built from the
 * captured intents, so they receive exactly the extras the list sent. The tall-screen qualifier
 * keeps more rows laid out, and row() depends on that because RecyclerView.getChildAt only reaches
 * laid-out children.
 */
package com.welronia.smartestate.android.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.module.mine.MyProperty3Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

/** The notice lists (house notices, type 2; system notices, type 1) and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class HouseOrSystemMsgActivityTest {

    /**
     * The stub server is kept so tests can insert into and read its data tables directly.
     */
    private StubServer server;

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
    }

    /**
     * The mobile number chooses the account, and so which notices the server returns. The password
     * is the same for every account.
     */
    private static void logIn(String mobile) {
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login(mobile, "abc123", false)).ok());
    }

    /** The list of the type as MsgFragment's headers and the push receiver start it, once its rows show. */
    static ActivityController<HouseOrSystemMsgActivity> list(int type, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseOrSystemMsgActivity.class).putExtra("type", type);
        ActivityController<HouseOrSystemMsgActivity> controller = Robolectric.buildActivity(HouseOrSystemMsgActivity.class, intent).setup();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.second_house_source_recycler_view);
        // The wait checks both the adapter count and the child count, because data can reach the
        // adapter before the rows are laid out, and callers index children.
        Device.waitUntil(rows + " rows", () -> recycler.getAdapter().getItemCount() >= rows && recycler.getChildCount() >= rows);
        return controller;
    }

    /**
     * The index is a child index among the rows currently laid out, not an adapter position. After
     * scrolling, the two differ.
     */
    private static View row(Activity activity, int index) {
        return ((RecyclerView) activity.findViewById(R.id.second_house_source_recycler_view)).getChildAt(index);
    }

    /** Taps the row and answers the screen it opened. */
    private static Intent open(Activity activity, int index) {
        row(activity, index).performClick();
        // The start can happen after an asynchronous step. peek does not consume the intent, while
        // get does, so the next open() sees only the next start.
        Device.waitUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aHouseNoticeIsMarkedReadAndOpensTheScreenOfItsType() {
        logIn("13900000002");
        // Type 2 is the house notice list. It waits for four rows because each test tap below
        // targets one of them.
        ActivityController<HouseOrSystemMsgActivity> controller = list(2, 4);
        HouseOrSystemMsgActivity activity = controller.get();
        // The window's first four texts are the screen title followed by the first row's title,
        // content and time.
        assertEquals(Arrays.asList("二手房源动态", "房源已下线", "您的房源已到期下线", "2023-09-06 08:00"),
                Device.texts(activity.getWindow().getDecorView()).subList(0, 4));

        // Each of the four rows opens a different screen depending on its notice. The first opens
        // a web page whose url_key carries the listing id.
        Intent web = open(activity, 0);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/secondHandHouse/detail/403", web.getStringExtra("url_key"));
        assertEquals(MyProperty3Activity.class.getName(), open(activity, 1).getComponent().getClassName());
        Intent detail = open(activity, 2);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        Intent show = open(activity, 3);
        assertEquals(MessageShowActivity.class.getName(), show.getComponent().getClassName());
        // Opening a notice marks it read on the server. The fourth row's notice, 1104, is checked
        // directly in the stub data.
        assertTrue(server.data.find("house_notices", "id", "1104").getBooleanValue("isRead"));

        // back on the list, the opened notices show as read
        controller.pause().resume();
        // Row 0 can be briefly absent while the list reloads after resume, so the wait checks for
        // the row before checking its unread marker.
        Device.waitUntil("the read marks", () -> row(activity, 0) != null
                && row(activity, 0).findViewById(R.id.item_guest_is_unread).getVisibility() != View.VISIBLE);

        // The captured intent is replayed to build the detail screen, so it receives only what the
        // list row put in.
        MessageDetailActivity visit = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        Device.waitUntil("the visit", () -> Device.texts(visit.getWindow().getDecorView()).contains("广场旁三室"));
        assertTrue(Device.texts(visit.getWindow().getDecorView()).containsAll(Arrays.asList("带看时间", "2023-09-04 14:00", "王五", "安居地产")));

        MessageShowActivity report = Robolectric.buildActivity(MessageShowActivity.class, show).setup().get();
        assertEquals("您举报的房源已下架", ((android.widget.TextView) report.findViewById(R.id.text_message)).getText().toString());
    }

    @Test
    public void systemNoticesArePagedAndOpenTheirDetail() {
        logIn("13900000001");
        for (int i = 0; i < 20; i++) {
            server.data.insert("sys_notices", new JSONObject().fluentPut("id", 1300 + i).fluentPut("memberId", "")
                    .fluentPut("theme", "公告" + i).fluentPut("content", "内容" + i).fluentPut("startTime", "2023-08-" + (10 + i)));
        }
        // Only one row is waited for here, and the full first page is awaited separately below.
        HouseOrSystemMsgActivity activity = list(1, 1).get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.second_house_source_recycler_view);
        HouseOrSystemMsgActivity.HouseOrSystemMsgAdapter adapter = (HouseOrSystemMsgActivity.HouseOrSystemMsgAdapter) recycler.getAdapter();
        Device.waitUntil("the first page", () -> adapter.getData().size() == 20);
        // the second page follows the first when the list is scrolled to its end
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        // The total is 23: the first page of 20, then the remaining 3 of the account's own
        // notices.
        Device.waitUntil("both pages", () -> adapter.getData().size() == 23);

        // Scrolling back to position 0 makes child 0 the first adapter item again. It is the
        // account's existing notice, not one of the inserted ones.
        recycler.scrollToPosition(0);
        Device.idle();
        List<String> first = Device.texts(row(activity, 0));
        assertEquals(Arrays.asList("账户提醒", "您的房源已通过审核", "2023-09-06"), first);
        Intent detail = open(activity, 0);
        assertEquals(SysMsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        SysMsgDetailActivity shown = Robolectric.buildActivity(SysMsgDetailActivity.class, detail).setup().get();
        Device.waitUntil("the notice", () -> Device.texts(shown.getWindow().getDecorView()).containsAll(
                Arrays.asList("账户提醒", "您的房源已通过审核", "2023-09-06")));
    }

    @Test
    public void theMessageScreenAndTheSystemMessageShowWhatTheyAreGiven() {
        // SystemMsgActivity shows only its title and the MSG_CONTENT extra and fetches nothing, so
        // it is built before any login.
        SystemMsgActivity message = Robolectric.buildActivity(SystemMsgActivity.class,
                new Intent().putExtra("MSG_CONTENT", "您的房源已上架")).setup().get();
        assertEquals(Arrays.asList("二手房源动态详情", "您的房源已上架"), Device.texts(message.getWindow().getDecorView()));

        // MsgActivity loads its messages from the server, so a login is needed first.
        logIn("13900000001");
        MsgActivity messages = Robolectric.buildActivity(MsgActivity.class).setup().get();
        Device.waitUntil("the messages", () -> Device.texts(messages.getWindow().getDecorView()).contains("账户提醒"));
        // The back image finishes the screen.
        messages.findViewById(R.id.act_msg_back_img).performClick();
        assertTrue(messages.isFinishing());
    }
}
