// Stand-in for the Hyphenate (Easemob) chat SDK's EMConversation (com.hyphenate; served, but it needs the vendor's chat server): one peer's messages, kept in memory;
// after a login only the latest is "loaded", older ones come back through loadMoreMsgFromDB.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    /** Index of the first loaded message; the ones before it are only in the (stand-in's) database. */
    private int firstLoaded;

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    synchronized boolean add(EMMessage message) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(message.getMsgId())) {
                return false;
            }
        }
        messages.add(message);
        return true;
    }

    /** The loaded messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(firstLoaded, messages.size()));
    }

    /** As read from the database at a login: only the latest message is loaded. */
    synchronized void loadLatestOnly() {
        firstLoaded = Math.max(0, messages.size() - 1);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getLatestMessageFromOthers() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) {
                return messages.get(i);
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.setUnread(false);
        }
    }

    /** Up to pageSize messages older than startMsgId, oldest first; they count as loaded from then on. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(startMsgId)) {
                end = i;
                break;
            }
        }
        firstLoaded = Math.min(firstLoaded, Math.max(0, end - pageSize));
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }
}
