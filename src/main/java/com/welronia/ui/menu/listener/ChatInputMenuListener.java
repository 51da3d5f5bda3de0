/*
 * Implemented by the chat screen. Returning false from onVoiceTouch on a down touch means the
 * button gets no more events of that press.
 */
package com.welronia.ui.menu.listener;

import android.view.MotionEvent;
import android.view.View;

import com.welronia.ui.emojicon.Emojicon;

/**
 * What the user does in the chat input menu: send the typed text, pick an emoji, or touch the
 * press-to-speak button (answer true to take the touch).
 */
public interface ChatInputMenuListener {

    void onSendMessage(String content);

    void onEmojiconClicked(Emojicon emojicon);

    boolean onVoiceTouch(View v, MotionEvent event);
}
