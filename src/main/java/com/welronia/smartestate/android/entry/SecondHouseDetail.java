package com.welronia.smartestate.android.entry;

import java.util.List;

/** A second-hand house as its owner published it. */
public class SecondHouseDetail {
    public BaseHouseInfo baseHouseInfo;
    public List<HousePicBean> housePic;
    public VerifyContent verifyContent;

    public static class BaseHouseInfo {
        public int id;
        /**
         * Private, unlike the fields around it; read it through isVerifyStatus, which gives false
         * when the value is absent.
         */
        private boolean verifyStatus;
        public String estateName;
        public int buildingId;
        public String buildingNo;
        public String unit;
        public String doorNo;
        public String houseName;
        /**
         * houseArea and salePrice are doubles, while givenArea, the floor fields and
         * constructionTime are strings that need parsing before arithmetic.
         */
        public double houseArea;
        public int bedroom;
        public int hall;
        public int toilet;
        public int kitchen;
        public int balcony;
        /**
         * guarantyType keeps a key and guarantyTypeName its label, both as strings.
         */
        public String guarantyType;
        public String guarantyTypeName;
        public String givenArea;
        public double salePrice;
        public String landlordName;
        public String landlordPhone;
        public String decorationName;
        public String orientationName;
        public String hasElevator;
        public String hasParkingLot;
        /**
         * Each StructureType is a key and name pair; the list is null when absent.
         */
        public List<StructureType> structureTypeList;
        public String constructionTime;
        /**
         * equityYears is an int that defaults to 0 when absent.
         */
        public int equityYears;
        public String currentFloor;
        public String totalFloor;
        public String hasBasement;
        public String Heating;
        /**
         * Each Feature carries the same id and feature pair as FeatureItem, plus its own public
         * checked flag.
         */
        public List<Feature> features;
        public String adressName;
        public String adressCode;
        public String coreSellingPoint;
        /**
         * Tag entries are read-only key, value and checked triples, reached only through their
         * getters.
         */
        public List<Tag> realHouseTag;

        public boolean isVerifyStatus() {
            return verifyStatus;
        }

        public static class StructureType {
            public String key;
            public String name;
        }

        public static class Feature {
            public String id;
            public String feature;
            public boolean checked;
        }

        public static class Tag {
            private String key;
            private String value;
            private boolean checked;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public boolean isChecked() {
                return checked;
            }
        }
    }

    /** Ownership data: certificate type and number, owner id type and number, owner name. */
    public static class VerifyContent {
        private String cqzlx;
        private String cqzbh;
        private String cqrzjlx;
        private String cqrzjhm;
        private String cqrxm;

        public String getCqzlx() {
            return cqzlx;
        }

        public String getCqzbh() {
            return cqzbh;
        }

        public String getCqrzjlx() {
            return cqrzjlx;
        }

        public String getCqrzjhm() {
            return cqrzjhm;
        }

        public String getCqrxm() {
            return cqrxm;
        }
    }
}
