package com.welronia.smartestate.android.entry;

/** The server's message after a change. */
public class CreateHouseResponse {
    public String info;
}
