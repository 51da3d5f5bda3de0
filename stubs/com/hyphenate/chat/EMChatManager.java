// Stand-in for the Hyphenate (Easemob) chat SDK's EMChatManager (com.hyphenate; served, but it needs the vendor's chat server): conversations kept in memory; sending stores the message and fires the listeners; deliverText lets a test's own call bring in a message.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Set by a login: the next loadAllConversations reads the conversations from the database. */
    private boolean fromDatabase;

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The first call after a login loads each conversation with its latest message only. */
    public synchronized void loadAllConversations() {
        if (fromDatabase) {
            for (EMConversation conversation : conversations.values()) {
                conversation.loadLatestOnly();
            }
            fromDatabase = false;
        }
    }

    synchronized void loggedIn() {
        fromDatabase = true;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null && createIfNotExists && username != null) {
            conversation = new EMConversation(username, type);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        // deleteMessages is ignored and the conversation always goes with all its messages, unlike
        // the SDK, which keeps stored messages when it is false.
        return conversations.remove(username) != null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores the message in its peer's conversation. */
    public void saveMessage(EMMessage message) {
        getConversation(message.getUserName(), EMConversation.EMConversationType.Chat, true).add(message);
    }

    /** Stores the message, marks it sent (failed while not logged in) and tells the listeners. */
    public void sendMessage(EMMessage message) {
        saveMessage(message);
        // The status is final before sendMessage returns, where the SDK sends asynchronously and
        // reports the outcome later.
        message.setStatus(EMClient.getInstance().isConnected() ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    /**
     * A text message from the peer arrives for the logged-in user: stored unread and handed to the
     * listeners. attributes are key/value pairs (e.g. "NAME", "Li"). The stand-in's way for a test
     * to play the other side.
     */
    public EMMessage deliverText(String from, String text, String... attributes) {
        EMMessage message = EMMessage.received(EMMessage.Type.TXT, from, new EMTextMessageBody(text));
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        saveMessage(message);
        List<EMMessage> batch = Collections.unmodifiableList(new ArrayList<>(Collections.singletonList(message)));
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(batch);
        }
        return message;
    }
}
