/*
 * Inflates its layout into itself, wires the buttons to a single onClick and builds the emoji
 * panel from a fixed array, all in the constructor. Typed text, emoji taps and press-to-speak
 * touches go to one ChatInputMenuListener set later; until then they are dropped. The voice, emoji
 * and more buttons each call hideMenus before opening their own panel. So at most one of the emoji
 * panel and the extend menu is showing, and tapping the button of an open one closes it.
 */
package com.welronia.ui.menu;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.smartestate.android.R;
import com.welronia.ui.emojicon.Emojicon;
import com.welronia.ui.menu.listener.ChatInputMenuListener;

/**
 * The input area of a chat: a text field with send, a switch to press-to-speak, an emoji panel and
 * the extend menu. What the user does goes to the ChatInputMenuListener.
 */
public class ChatInputMenu extends LinearLayout implements View.OnClickListener {

    /**
     * Shared by every instance; each entry becomes one cell of the emoji panel, in this order.
     */
    private static final Emojicon[] EMOJIS = {
            new Emojicon("ee_1", "😀"), new Emojicon("ee_2", "😂"), new Emojicon("ee_3", "😍"),
            new Emojicon("ee_4", "👍"), new Emojicon("ee_5", "🙏"), new Emojicon("ee_6", "🌹")};

    private final EditText editText;
    private final Button voiceButton;
    private final Button speakButton;
    private final Button sendButton;
    private final Button moreButton;
    private final LinearLayout emojiPanel;
    private final ChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;

    public ChatInputMenu(Context context) {
        this(context, null);
    }

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaches the layout as children of this view, so the findViewById calls below search
        // within it.
        LayoutInflater.from(context).inflate(R.layout.chat_input_menu, this);
        editText = (EditText) findViewById(R.id.chat_menu_edit);
        voiceButton = (Button) findViewById(R.id.chat_menu_voice);
        speakButton = (Button) findViewById(R.id.chat_menu_speak);
        sendButton = (Button) findViewById(R.id.chat_menu_send);
        moreButton = (Button) findViewById(R.id.chat_menu_more);
        emojiPanel = (LinearLayout) findViewById(R.id.chat_menu_emoji_panel);
        extendMenu = (ChatExtendMenu) findViewById(R.id.chat_menu_extend);
        voiceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        findViewById(R.id.chat_menu_emoji).setOnClickListener(this);
        speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no listener the touch is not consumed, so the button gets no further events
                // of that gesture.
                return listener != null && listener.onVoiceTouch(v, event);
            }
        });
        // send shows once there is text to send, in place of the extend menu's button
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces count as text here, while the send handler trims; text of only spaces
                // shows send, but tapping it sends nothing.
                boolean hasText = s.length() > 0;
                sendButton.setVisibility(hasText ? VISIBLE : GONE);
                moreButton.setVisibility(hasText ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The loop variable is final so each click listener captures its own emoji.
        for (final Emojicon emojicon : EMOJIS) {
            TextView item = new TextView(context);
            item.setText(emojicon.getEmojiText());
            item.setTextSize(24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmojiconClicked(emojicon);
                    }
                }
            });
            // Equal weights give each emoji an equal share of the panel width: six emojis take a
            // sixth each.
            emojiPanel.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /** Adds an item to the extend menu: its name, its icon, the id its tap reports. */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, ChatExtendMenu.ExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    /** Closes the emoji panel, the extend menu and the keyboard. */
    public void hideMenus() {
        // Also the reset step every toggle runs first. The visibility of these two views is the
        // state the toggles read.
        emojiPanel.setVisibility(GONE);
        extendMenu.setVisibility(GONE);
        // getSystemService may return null, hence the check before closing the keyboard.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_menu_send) {
            String content = editText.getText().toString();
            // The trim is used only for the test; the text sent keeps its surrounding spaces. The
            // field is cleared only when something was sent, so text typed while no listener is
            // set stays in place.
            if (content.trim().length() > 0 && listener != null) {
                listener.onSendMessage(content);
                editText.setText("");
            }
        } else if (id == R.id.chat_menu_voice) {
            // switches between typing and press-to-speak
            boolean toVoice = speakButton.getVisibility() != VISIBLE;
            // hideMenus does not touch the speak button, so the mode read above is still the one
            // the user was in.
            hideMenus();
            // Press-to-speak takes the text field's place; hideMenus has already closed the
            // keyboard.
            speakButton.setVisibility(toVoice ? VISIBLE : GONE);
            editText.setVisibility(toVoice ? GONE : VISIBLE);
            voiceButton.setText(toVoice ? R.string.chat_menu_keyboard : R.string.chat_menu_voice);
        } else if (id == R.id.chat_menu_emoji) {
            // Read before hideMenus hides the panel; otherwise show would always be true and the
            // panel's own button could never close it.
            boolean show = emojiPanel.getVisibility() != VISIBLE;
            hideMenus();
            emojiPanel.setVisibility(show ? VISIBLE : GONE);
        } else if (id == R.id.chat_menu_more) {
            // Read before hideMenus for the same reason as the emoji panel.
            boolean show = extendMenu.getVisibility() != VISIBLE;
            hideMenus();
            extendMenu.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
