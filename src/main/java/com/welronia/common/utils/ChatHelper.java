/*
 * Connects the app's user to the Hyphenate chat client and relays its message events inside the
 * app. login finds the chat account, either from UserManager or by asking the server for user
 * info, and then connect logs in with the session as the password. Only after a successful login
 * are conversations loaded and the static message listener attached, which turns new and changed
 * messages into broadcasts limited to this package. The remaining methods read unread counts and a
 * conversation's peer details from message attributes.
 */
package com.welronia.common.utils;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.session.UserManager;
import com.welronia.smartestate.android.App;
import com.welronia.smartestate.android.entry.ConversationExt;
import com.welronia.smartestate.android.entry.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat service: logs the user in with the session, passes new and changed messages on as
 * broadcasts (ChatNotifyReceiver), and reads a conversation's peer from its messages' extras
 * (NAME, IMG, ID, TYPE).
 */
public class ChatHelper {

    public static final String ACTION_MESSAGE_RECEIVED = "com.welronia.guestmgr.app.broadcast_onmessagereceived";
    public static final String ACTION_MESSAGE_CHANGED = "com.welronia.guestmgr.app.broadcast_onmessagechanged";

    /**
     * Static, so it outlives any screen and is the same object on every login.
     */
    private static final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            Context context = App.getInstance();
            context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                    .putParcelableArrayListExtra("EXTRA", new ArrayList<>(messages)));
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            Context context = App.getInstance();
            context.sendBroadcast(new Intent(ACTION_MESSAGE_CHANGED).setPackage(context.getPackageName())
                    .putExtra("EXTRA", message));
        }
    };

    /**
     * Logs the user of the session into the chat with its chat account (from the user info,
     * asked for when not yet known). Nothing happens without a session.
     */
    public static void login(final String sessionId) {
        if (StringUtils.isEmpty(sessionId)) {
            return;
        }
        // A known account skips the user-info request.
        if (!StringUtils.isEmpty(UserManager.getInstance().userAccount)) {
            connect(UserManager.getInstance().userAccount, sessionId);
            return;
        }
        ApiClient.getInstance().getUserInfo().subscribe(new ApiCallback<UserInfo2>() {
            @Override
            public void onSuccess(UserInfo2 info) {
                UserManager.getInstance().setUserInfo(info);
                // setUserInfo has just filled userAccount from the reply; a reply without a chat
                // account leaves it "", and connect is still called.
                connect(UserManager.getInstance().userAccount, sessionId);
            }

            @Override
            public void onError(ApiError.ApiException e) {
                LogUtils.e("chat login: " + e.message);
            }
        });
    }

    private static void connect(String account, String password) {
        EMClient.getInstance().login(account, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Runs on success only, so a failed login attaches no listener and sends no
                // broadcasts.
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().chatManager().addMessageListener(messageListener);
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.e("chat login: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Unread messages of all conversations. */
    public static int getUnreadCount() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /** The other party of the message's conversation. */
    private static String peer(EMMessage message) {
        // For a message we sent, the peer is the recipient; for a received one, it is the sender.
        // For example, our message to X gives X, and X's reply to us also gives X.
        return message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
    }

    /** The conversation the message belongs to, null when there is none. */
    public static EMConversation getConversation(EMMessage message) {
        return EMClient.getInstance().chatManager().getConversation(peer(message));
    }

    /** Who sent it: the TYPE extra ("" when missing). */
    public static String getMsgFromType(EMMessage message) {
        return message.getStringAttribute("TYPE", "");
    }

    /**
     * The peer as its own latest message describes itself (NAME, IMG, ID, TYPE); only the id (the
     * chat account) when the peer has not written yet.
     */
    public static ConversationExt getConversationExt(EMMessage message) {
        EMConversation conversation = getConversation(message);
        // The peer's own latest message is preferred because only its attributes describe the
        // peer; the given message is used when it was received and the conversation has none.
        EMMessage fromPeer = conversation == null ? null : conversation.getLatestMessageFromOthers();
        if (fromPeer == null) {
            fromPeer = message.direct() == EMMessage.Direct.RECEIVE ? message : null;
        }
        if (fromPeer == null) {
            // Example: we wrote first and X never answered, so no message from X exists and only
            // the id X is known.
            return new ConversationExt("", "", peer(message), "");
        }
        return new ConversationExt(fromPeer.getStringAttribute("NAME", ""),
                fromPeer.getStringAttribute("IMG", ""),
                fromPeer.getStringAttribute("ID", peer(message)),
                fromPeer.getStringAttribute("TYPE", ""));
    }
}
