/*
 * Static helpers with no state: mapping the screens' chat type numbers to the SDK's conversation
 * types, checking storage, and building emoji messages.
 */
package com.welronia.ui.utils;

import android.os.Environment;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * Helpers of the chat components.
 */
public class ChatUtils {

    /** Chat types as the screens pass them: 1 single chat, 2 group, 3 chat room. */
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;

    /** The attribute that marks a text message as an emoji, holding the emoji's id. */
    public static final String ATTR_EXPRESSION_ID = "em_expression_id";

    /**
     * Anything other than 1 or 2, including 3 and any unknown value, maps to ChatRoom.
     */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == CHAT_TYPE_SINGLE) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == CHAT_TYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        }
        return EMConversation.EMConversationType.ChatRoom;
    }

    /** A photo needs storage to be written to. */
    public static boolean canTakePhoto() {
        // Compares exact state strings, so storage mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A text message to toChatUsername carrying the emoji's text, marked with its id. */
    public static EMMessage createEmojiMessage(String toChatUsername, String emojiId, String emojiText) {
        EMMessage message = EMMessage.createTxtSendMessage(emojiText, toChatUsername);
        // The attribute lets a receiver tell an emoji from typed text, since both are ordinary
        // text messages.
        message.setAttribute(ATTR_EXPRESSION_ID, emojiId);
        return message;
    }
}
