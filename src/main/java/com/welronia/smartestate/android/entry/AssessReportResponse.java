package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of the user's paid evaluation reports. */
public class AssessReportResponse {
    public List<Report> val;
    public int totalCount;

    public static class Report {
        public String orderId;
        public String secondHandHouseId;
        public String houseName;
        public String subject;
        /**
         * price and payTime are text, not numbers or dates.
         */
        public String price;
        public String payTime;
    }
}
