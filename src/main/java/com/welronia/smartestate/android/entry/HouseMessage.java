package com.welronia.smartestate.android.entry;

/** The latest notice about the user's houses. */
public class HouseMessage {
    public int id;
    public String content;
    public String createDate;
    public boolean isRead;
}
