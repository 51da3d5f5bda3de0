package com.welronia.smartestate.android.entry;

/** A choice: key, text, and whether it is checked. */
public class OptionItem {
    public String key;
    public String value;
    public boolean checkd;

    public OptionItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
