/*
 * Checks ChatHelper end to end. The session from an ApiClient login is used to log into chat, and
 * the chat user becomes the account u101. An incoming text and an outgoing reply each produce a
 * ChatHelper broadcast. The NAME extension delivered with the incoming message is read back
 * through the reply, and both messages end up in one conversation.
 */
package com.welronia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.welronia.common.retrofit.api.Answer;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.session.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Device;

@RunWith(RobolectricTestRunner.class)
public class ChatHelperTest {

    @Before
    public void setUp() {
        Device.reset();
        Device.server();
    }

    @Test
    public void theSessionLogsIntoChatAndMessagesComeAsBroadcasts() {
        SharedPrefs.saveUser(Answer.of(ApiClient.getInstance().login("13900000001", "abc123", false)).ok());
        ChatHelper.login(SharedPrefs.get("sessionId"));
        // Chat login completes asynchronously, so isConnected is polled before the current user is
        // read.
        Device.waitUntil("chat login", () -> EMClient.getInstance().isConnected());
        assertEquals("u101", EMClient.getInstance().getCurrentUser());

        // the peer writes: a test plays the other side through the stand-in
        EMMessage incoming = EMClient.getInstance().chatManager().deliverText("agent_a1", "您好", "NAME", "王五");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(ChatHelper.ACTION_MESSAGE_RECEIVED, sent.get(0).getAction());
        // One delivered message leaves exactly one unread.
        assertEquals(1, ChatHelper.getUnreadCount());

        EMMessage reply = EMMessage.createTxtSendMessage("在的", "agent_a1");
        EMClient.getInstance().chatManager().sendMessage(reply);
        assertEquals(ChatHelper.ACTION_MESSAGE_CHANGED, sent.get(1).getAction());
        // The reply itself carries no NAME; the value comes from the conversation's extension set
        // by the incoming message.
        assertEquals("王五", ChatHelper.getConversationExt(reply).getNAME());
        assertEquals(2, ChatHelper.getConversation(incoming).getAllMessages().size());
    }
}
