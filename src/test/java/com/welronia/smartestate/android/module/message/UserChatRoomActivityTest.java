/*
 * Exercises UserChatRoomActivity under Robolectric, with the chat SDK's client and the stub server
 * behind it. setUp resets the device and logs the test user in through ApiClient. It saves that
 * user and registers the test on the app's EventBus, so events collects the type of each
 * EventMessage posted. chatLogin must run before a chat opens: it signs the chat client in with
 * the saved sessionId and waits for the connection. A chat opens either by a peer's chat account
 * (byAccount) or by an agent id resolved through the server (byAgent); rows and pull read and
 * refresh its message list.
 */
package com.welronia.smartestate.android.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.utils.ChatHelper;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.common.CommonWebViewActivity;
import com.welronia.smartestate.android.common.ProjectBuidingSeePicActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.Device;
import stubserver.StubServer;

/** The chat with one peer: opening it, its history, sending each kind of message, tapping one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class UserChatRoomActivityTest {

    private StubServer server;
    /**
     * Starts empty in each test, since JUnit makes a fresh instance per test method.
     */
    private final List<EventMessage.EventType> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage<Object> event) {
        events.add(event.type);
    }

    @Before
    public void setUp() {
        Device.reset();
        server = Device.server();
        // ok requires the login to succeed; saving its user puts the sessionId in SharedPrefs for
        // chatLogin.
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
        EventBus.getInstance().register(this);
    }

    private static void chatLogin() {
        ChatHelper.login(SharedPrefs.get("sessionId"));
        Device.waitUntil("chat login", () -> EMClient.getInstance().isConnected());
    }

    private static UserChatRoomActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so its views and first load
        // are in place on return.
        return Robolectric.buildActivity(UserChatRoomActivity.class, intent).setup().get();
    }

    private static Intent byAccount(String account) {
        return new Intent(RuntimeEnvironment.getApplication(), UserChatRoomActivity.class)
                .putExtra("hx_chat_account", account).putExtra("msg_type", "");
    }

    /** As BaseActivity's web action go_chat_room starts it. */
    private static Intent byAgent(String agentId) {
        return new Intent(RuntimeEnvironment.getApplication(), UserChatRoomActivity.class).putExtra("agent_account", agentId);
    }

    /** The texts of the chat's rows. */
    private static List<String> rows(Activity chat) {
        return Device.texts(chat.findViewById(R.id.chat_detail_list));
    }

    private static void pull(Activity chat) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling its
        // onRefresh directly has a pull's effect without dispatching touches.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(chat.findViewById(R.id.test_recycler_view_frame))).onRefresh();
        // Lets the older page load and bind before the caller counts rows.
        Device.idle();
    }

    private static EMConversation conversation(String peer) {
        return EMClient.getInstance().chatManager().getConversation(peer);
    }

    @Test
    public void aChatOpensReadShowsOlderMessagesOnPullAndSendsTextAndEmoji() throws Exception {
        // twelve messages of an earlier run: after the login only the latest is loaded
        for (int i = 1; i <= 12; i++) {
            // Delivered before the chat login, each with the sender's name and avatar as extras.
            EMClient.getInstance().chatManager().deliverText("agent_a1", "第" + i + "条", "NAME", "王五", "IMG", "");
        }
        chatLogin();
        UserChatRoomActivity chat = open(byAccount("agent_a1"));
        Device.idle();
        assertTrue(Device.texts(chat.getWindow().getDecorView()).contains("王五"));
        // Of the list's texts, index 1 is the single loaded message, the twelfth.
        assertEquals("第12条", rows(chat).get(1));
        // Opening the chat marks its messages read and posts the badge-count update on the bus.
        assertEquals(0, conversation("agent_a1").getUnreadMsgCount());
        assertTrue(events.contains(EventMessage.EventType.UPDATE_BADGE_ITEM_COUNT));

        pull(chat);
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_detail_list);
        // The first pull adds ten older messages to the one shown, 11 items; the second adds the
        // last, 12; the third finds none and toasts.
        assertEquals(11, list.getAdapter().getItemCount());
        pull(chat);
        assertEquals(12, list.getAdapter().getItemCount());
        pull(chat);
        assertEquals("没有更多历史消息了", ShadowToast.getTextOfLatestToast());

        ((EditText) chat.findViewById(R.id.chat_menu_edit)).setText("周末能看房吗");
        // The send button sends the typed text; the emoji panel's fourth child then sends 👍 as a
        // text message.
        chat.findViewById(R.id.chat_menu_send).performClick();
        chat.findViewById(R.id.chat_menu_emoji).performClick();
        ((ViewGroup) chat.findViewById(R.id.chat_menu_emoji_panel)).getChildAt(3).performClick();
        Device.idle();
        List<EMMessage> sent = conversation("agent_a1").getAllMessages();
        // 12 delivered plus 2 sent: index 12 is the typed text, index 13 the emoji.
        assertEquals(14, sent.size());
        assertEquals(EMMessage.Status.SUCCESS, sent.get(12).status());
        assertEquals("👍", ((com.hyphenate.chat.EMTextMessageBody) sent.get(13).getBody()).getMessage());
        // Sending adds to the existing conversation with agent_a1 rather than opening another.
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().size());
        // Scrolling to the last position binds the two new rows so their texts can be read.
        list.scrollToPosition(13);
        Device.idle();
        assertTrue(rows(chat).containsAll(java.util.Arrays.asList("周末能看房吗", "👍")));
        // The server also records the sent text, addressed to the peer's chat account.
        Device.waitUntil("the chat record", () -> server.data.find("chat_records", "content", "周末能看房吗") != null);
        assertEquals("agent_a1", server.data.find("chat_records", "content", "周末能看房吗").getString("to"));
    }

    @Test
    public void anAgentsChatSendsVoicePictureAndPlaceAndTheirBubblesOpen() throws Exception {
        chatLogin();
        // The server resolves agent id a1 to chat account agent_a1, whose conversation receives
        // what is sent.
        UserChatRoomActivity chat = open(byAgent("a1"));
        Device.waitUntil("the agent's name", () -> Device.texts(chat.getWindow().getDecorView()).contains("王五"));
        Device.settle(); // the agent's chat account has come back

        // voice: press to speak, hold a second, let go
        chat.findViewById(R.id.chat_menu_voice).performClick();
        View speak = chat.findViewById(R.id.chat_menu_speak);
        // Both events share t as down time, and the up event comes 1100 ms later, matching the
        // real sleep, so the press lasts over a second.
        long t = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1100);
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, 10, 0));

        // a picture from the gallery
        chat.findViewById(R.id.chat_menu_more).performClick();
        ViewGroup extend = (ViewGroup) chat.findViewById(R.id.chat_menu_extend);
        // The extended menu's second button starts a gallery pick.
        extend.getChildAt(1).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("house", ".jpg");
        // The empty temp file comes back as the picked picture; its path later reappears in the
        // viewer intent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // a place chosen on the location page
        extend.getChildAt(2).performClick();
        // The third button opens the location web page at /shareLocation/share; its result carries
        // the place as JSON under key_location_data.
        Intent share = shadowOf(chat).getNextStartedActivity();
        assertEquals("/shareLocation/share", share.getStringExtra("url_key"));
        shadowOf(chat).receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("key_location_data",
                "{\"lng\":118.11,\"lat\":24.48,\"address\":\"思明区湖滨南路\",\"name\":\"南湖公园\",\"imgSrc\":\"\"}"));
        Device.idle();

        List<EMMessage> sent = conversation("agent_a1").getAllMessages();
        // Voice, image and location were sent in that order, one message each.
        assertEquals(3, sent.size());
        assertEquals(EMMessage.Type.VOICE, sent.get(0).getType());
        assertEquals(EMMessage.Type.IMAGE, sent.get(1).getType());
        assertEquals(EMMessage.Type.LOCATION, sent.get(2).getType());

        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_detail_list);
        // Rows are reached by child index, so all three must be laid out, which the 900dp-high
        // screen from @Config leaves room for; the image bubble opens the picture viewer with the
        // local file path.
        list.getChildAt(1).findViewById(R.id.chat_row_bubble).performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ProjectBuidingSeePicActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), viewer.getStringArrayListExtra("POST_IMGURL").get(0));
        // The location bubble opens the detail web page, its query built from the JSON's lng, lat,
        // name and address.
        list.getChildAt(2).findViewById(R.id.chat_row_bubble).performClick();
        Intent place = shadowOf(chat).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("/shareLocation/locationDetail?lng=118.11&lat=24.48&name=南湖公园&address=思明区湖滨南路",
                place.getStringExtra("url_key"));
    }

    @Test
    public void anUnknownAgentsChatClosesWithTheServersMessageAndOtherChatsMessagesPassIt() {
        chatLogin();
        UserChatRoomActivity chat = open(byAgent("nobody"));
        // The server refuses agent nobody, and the activity's error path logs
        // getAgentInfo:onError.
        Device.waitUntil("the refusal", () -> ShadowLog.getLogs().stream().anyMatch(l -> "getAgentInfo:onError".equals(l.msg)));
        // A message from another peer, u102, arrives after the refusal and must not enter this
        // chat's list.
        EMClient.getInstance().chatManager().deliverText("u102", "你好", "NAME", "李四");
        Device.idle();
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.chat_detail_list)).getAdapter().getItemCount());
        // The refusal finishes the activity and toasts the server's message.
        assertTrue(chat.isFinishing());
        assertEquals("经纪人不存在", ShadowToast.getTextOfLatestToast());
    }
}
