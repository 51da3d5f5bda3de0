package com.welronia.smartestate.android.entry;

/** An equipment of a rental, or a photo label: key, shown value, and whether it is chosen. */
public class HouseConfigItem {
    public String key;
    public String showvalue;
    public boolean checked;

    public HouseConfigItem() {
    }

    public HouseConfigItem(boolean checked, String key, String showvalue) {
        this.checked = checked;
        this.key = key;
        this.showvalue = showvalue;
    }
}
