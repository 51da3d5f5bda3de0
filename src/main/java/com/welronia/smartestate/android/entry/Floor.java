package com.welronia.smartestate.android.entry;

import java.util.List;

/** A floor of a unit with its rooms. */
public class Floor {
    public String name;
    public List<Room> roomList;

    public static class Room {
        public String loudongName;
        public String unitName;
        public String roomName;
    }
}
