/*
 * Callbacks that the chat adapter fires from row taps; the avatar callbacks receive the sender's
 * id from getFrom, not a display name.
 */
package com.welronia.ui.item.listener;

import com.hyphenate.chat.EMMessage;

/**
 * Taps on a chat row. onBubbleClick answers whether it handled the tap; when it did not, the
 * adapter does its own default (a voice message plays).
 */
public interface MessageItemClickListener {

    boolean onBubbleClick(EMMessage message);

    void onBubbleLongClick(EMMessage message);

    void onAvatarClick(String username);

    void onAvatarLongClick(String username);
}
