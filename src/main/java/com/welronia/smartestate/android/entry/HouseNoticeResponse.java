/*
 * Holds one page of notices about the user's houses in val, with totalCount as sent; each notice
 * points to its second-hand house by secondHouseId.
 */
package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of notices about the user's houses. */
public class HouseNoticeResponse {
    public List<HouseNotice> val;
    public int totalCount;

    public static class HouseNotice {
        public int id;
        public String noticeType;
        public String title;
        public String content;
        public String secondHouseId;
        public String createDate;
        public boolean isRead;
    }
}
