/*
 * Tests the messages tab of MainActivity. The messagesTab() helper logs in, builds MainActivity,
 * taps the third bottom tab and waits for the chat connection. The first test checks the two
 * notice headers, which list each header opens, and the chat list with one row per peer, its
 * unread caps, opening a chat and deleting one. The second test checks that opening a chat without
 * sending anything adds no row for that peer.
 */
package com.welronia.smartestate.android.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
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

import java.util.List;

import stubserver.Device;

/** The messages tab of MainActivity: the two notice headers and the chat list. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
    }

    /** MainActivity of user 101 (chat account u101) showing the messages tab. */
    static MainActivity messagesTab() {
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idle lets the bottom bar lay out its items before its container's children are read.
        Device.idle();
        // The item container id comes from the bottom navigation library's own R, and child 2 is
        // the third tab.
        ViewGroup tabs = (ViewGroup) main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(2).performClick();
        Device.waitUntil("chat login", () -> EMClient.getInstance().isConnected());
        return main;
    }

    @Test
    public void headersShowTheLatestNoticesAndTheListOneRowPerChat() {
        MainActivity main = messagesTab();
        View root = main.findViewById(R.id.frag_root_msg_ll);
        // Both headers fill from server answers, so the test waits until each shows its latest
        // notice.
        Device.waitUntil("both headers", () -> Device.texts(root).contains("账户提醒") && Device.texts(root).contains("您发布的房源信息不完整"));
        List<String> texts = Device.texts(root);
        assertTrue(texts.contains("2023-09-06"));
        assertTrue(texts.contains("2023-09-02 09:00"));
        // Header 1 shows an unread count, while header 3 shows an unread dot.
        assertEquals(View.VISIBLE, root.findViewById(R.id.item_msg_num1).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.item_msg_unread3).getVisibility());
        // Header 1 opens the notice list with type 1 and header 3 with type 2. These are the
        // system and house lists tested in HouseOrSystemMsgActivityTest.
        root.findViewById(R.id.msg_header_1).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
        root.findViewById(R.id.msg_header_3).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));

        // Twelve messages from one peer and one from another should give exactly two rows. The
        // first peer's count is above 9, so it shows as "9+", and the other shows "1".
        for (int i = 1; i <= 12; i++) {
            EMClient.getInstance().chatManager().deliverText("agent_a1", "第" + i + "条", "NAME", "王五");
        }
        EMClient.getInstance().chatManager().deliverText("u102", "你好", "NAME", "李四");
        RecyclerView list = (RecyclerView) root.findViewById(R.id.frag_msg_recycler_view);
        Device.waitUntil("two chats", () -> list.getChildCount() == 2);
        List<String> rows = Device.texts(list);
        // The row texts are passed as the failure message, so a mismatch prints what was actually
        // shown.
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("王五", "第12条", "9+", "李四", "你好", "1")));

        // a row opens its chat
        list.getChildAt(0).findViewById(R.id.chat_info_list).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(UserChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("agent_a1", chat.getStringExtra("hx_chat_account"));

        // delete removes the chat
        list.getChildAt(0).findViewById(R.id.btnDel).performClick();
        Device.idle();
        assertNull(EMClient.getInstance().chatManager().getConversation("agent_a1"));
        assertEquals(1, list.getChildCount());
        assertEquals("李四", Device.texts(list).get(0));
    }

    @Test
    public void aChatOpenedWithoutWritingAddsNoRow() {
        MainActivity main = messagesTab();
        // The chat for u102 is only opened, and nothing is sent in it.
        Robolectric.buildActivity(UserChatRoomActivity.class, new Intent(main, UserChatRoomActivity.class)
                .putExtra("hx_chat_account", "u102").putExtra("msg_type", "")).setup();
        EMClient.getInstance().chatManager().deliverText("agent_a1", "你好", "NAME", "王五");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.frag_msg_recycler_view);
        Device.waitUntil("the chat", () -> list.getChildCount() == 1);
        // The extra idle gives a late row for u102 the chance to appear before the exact count of
        // 1 is asserted.
        Device.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("王五", Device.texts(list).get(0));
    }
}
