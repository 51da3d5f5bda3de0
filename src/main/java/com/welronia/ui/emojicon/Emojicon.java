/*
 * An immutable pair of strings; ChatInputMenu builds its emoji panel from these and hands the
 * tapped one to its listener.
 */
package com.welronia.ui.emojicon;

/**
 * One emoji of the input menu's panel: its id and the text it sends.
 */
public class Emojicon {

    private final String emojiId;
    private final String emojiText;

    public Emojicon(String emojiId, String emojiText) {
        this.emojiId = emojiId;
        this.emojiText = emojiText;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
