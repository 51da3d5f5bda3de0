/*
 * Delivers chat messages from one peer while three different screens are set up in turn, and
 * checks whether each delivery posts a system notification. With MainActivity's tabs set up, only
 * the tab badge changes. With the chat for that peer open, the message lands in its list. With an
 * unrelated screen set up last, one notification appears. The test then fires that notification's
 * PendingIntent and checks that it brings back MainActivity on the messages tab. The stages share
 * one MainActivity, one chat login and one ShadowNotificationManager, so their order matters.
 */
package com.welronia.smartestate.android.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.hyphenate.chat.EMClient;
import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.utils.ChatHelper;
import com.welronia.smartestate.android.MainActivity;
import com.welronia.smartestate.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.Device;

/** A new chat message: the badge, the screens that listen, and a notification when neither the tabs nor a chat are in front. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotifyReceiverTest {

    @Before
    public void setUp() {
        // Device state is cleared before the stub server is set up, so nothing from an earlier
        // test carries into this one.
        Device.reset();
        Device.server();
    }

    @Test
    public void aMessageNotifiesOnlyAwayFromTheTabsAndTheChatAndItsTapOpensTheChatList() throws Exception {
        // Logging in through the API and saving the user is what puts the sessionId into
        // SharedPrefs, which ChatHelper.login reads below.
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatHelper.login(SharedPrefs.get("sessionId"));
        // Every delivery below expects a connected chat client, so the test blocks until
        // isConnected.
        Device.waitUntil("chat login", () -> EMClient.getInstance().isConnected());
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // The trailing pair is a message attribute, and its NAME value becomes the sender part of
        // the notification text checked later. For example, NAME plus a full-width colon plus the
        // body gives the expected EXTRA_TEXT.
        EMClient.getInstance().chatManager().deliverText("agent_a1", "您好", "NAME", "王五");
        Device.idle();
        // While the tabs are in front, the unread count appears as the text "1" in the bottom bar,
        // and no notification is posted.
        assertEquals(0, notifications.size());
        BottomNavigationBar tabs = (BottomNavigationBar) main.findViewById(R.id.act_main_BottomNavigationBar);
        assertTrue(Device.texts(tabs).contains("1"));

        // The chat screen for the same peer is set up after MainActivity, so the next message from
        // that peer is expected in its list instead of in a notification.
        UserChatRoomActivity chat = Robolectric.buildActivity(UserChatRoomActivity.class, new Intent()
                .putExtra("hx_chat_account", "agent_a1")).setup().get();
        EMClient.getInstance().chatManager().deliverText("agent_a1", "还在吗", "NAME", "王五");
        Device.idle();
        assertEquals(0, notifications.size());
        assertTrue(Device.texts(chat.findViewById(R.id.chat_detail_list)).contains("还在吗"));

        // MessageShowActivity is neither the tabs nor a chat, so this third message is the only
        // one expected to notify.
        Robolectric.buildActivity(MessageShowActivity.class, new Intent().putExtra("message", "")).setup();
        EMClient.getInstance().chatManager().deliverText("agent_a1", "明天见", "NAME", "王五");
        Device.idle();
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("新消息:聊天", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("王五：明天见", shown.extras.getString(Notification.EXTRA_TEXT));

        // send() fires the PendingIntent as a tap would, and idle lets the resulting activity
        // start get recorded.
        shown.contentIntent.send();
        Device.idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // the running MainActivity comes to the front (no second one on its home tab)
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(reuse, opened.getFlags() & reuse);
        // Index 2 is the same tab that MsgFragmentTest clicks to reach the messages list.
        assertEquals(2, tabs.getCurrentSelectedPosition());
    }
}
