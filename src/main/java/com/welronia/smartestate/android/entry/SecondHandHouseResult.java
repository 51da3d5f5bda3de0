package com.welronia.smartestate.android.entry;

import java.util.List;

/** A page of second-hand houses. */
public class SecondHandHouseResult {
    public List<SecondHandHouse> val;
    public int totalCount;

    public static class SecondHandHouse {
        public int id;
        public String houseName;
        public String houseImageUrl;
        public boolean needAssessment;
        public boolean verifyStatus;
        public int bedroom;
        public int hall;
        public int toilet;
        public int houseArea;
        public String orientationName;
        public String cantonName;
        public String estateName;
        public List<String> featureList;
        public int houseUnitPrice;
        public String salePrice;
    }
}
