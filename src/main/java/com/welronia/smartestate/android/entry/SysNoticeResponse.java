/*
 * Holds the notices of one page in val and the count of all notices in totalCount; each notice
 * carries its own read flag.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of system messages. */
public class SysNoticeResponse {
    public List<SysNotice> val;
    public int totalCount;

    public static class SysNotice {
        public int id;
        public String theme;
        public String content;
        public String startTime;
        public boolean isRead;
    }
}
