/*
 * Plain data for the newest system message: whether there is one, its theme and its start time.
 */
package com.welronia.smartestate.android.entry;

/** The latest system message. */
public class SystemMessage {
    public boolean hasMessage;
    public String theme;
    public String startTime;
}
