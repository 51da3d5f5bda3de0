/*
 * Base class for chat listeners in which both callbacks do nothing, so a subclass overrides only
 * what it needs.
 */
package com.welronia.smartestate.android.module.message.listener;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Hears the chat broadcasts that ChatNotifyReceiver passes on: new messages and a changed message
 * (e.g. its send status). Both do nothing unless overridden.
 */
public abstract class MessageRefreshListener {

    public void onMessagesReceived(List<EMMessage> messages) {
    }

    /**
     * The type of change is left to the sender.
     */
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
