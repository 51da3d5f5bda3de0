/*
 * Models a paged list of property entries. The outer class holds paging numbers and the entries,
 * and only the nested types are Parcelable. Each Val entry can be passed on its own as a Parcel:
 * its strings, id, nested SecDynamicInfoBean and three booleans are written in a fixed sequence
 * that its Parcel constructor reads back. The nested bean goes through writeParcelable, so it
 * travels with its class name and may be null.
 */
package com.welronia.smartestate.android.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyPropertyBean {

    /**
     * Paging counters stored as they arrive; none of them is derived from another here.
     */
    public int totalCount;
    public int currentPage;
    public int pageSize;
    public int pageCount;
    public int skip;
    public int offset;
    public int page;
    public int rows;

    /**
     * Null until a list is set. The outer object itself cannot be parceled, only its elements.
     */
    public List<Val> val;

    /**
     * One entry in val. The parcel order is fixed: 18 strings, id as an int, 8 more strings,
     * secDynamicInfo, isShowLessTv, pushAgent, then verifyStatus.
     */
    public static class Val implements Parcelable {
        public String auditingStatus;
        public String houseStatus;
        public String houseType;
        public String newDynamicInfo;
        public String rentDynamicInfo;
        public String address;
        public String bedroom;
        public String buildingId;
        public String buildingName;
        public String buildingNo;
        public String cantonName;
        public String distinguish;
        public String doorNo;
        public String features;
        public String hall;
        public String houseArea;
        public String houseName;
        public String houseUnitPrice;
        public int id;
        public String imageUrl;
        public String orientation;
        public String publishTime;
        public String rentalMode;
        public String salePrice;
        public String toilet;
        public String unit;
        public String isOnline;
        /**
         * The field order here differs from the parcel order, since pushAgent is written after
         * isShowLessTv. The write and read methods define the layout, not these declarations.
         */
        public boolean pushAgent;
        public SecDynamicInfoBean secDynamicInfo;
        public boolean verifyStatus;

        /**
         * Travels in the parcel like the stored fields and is written just before pushAgent.
         */
        public boolean isShowLessTv;

        /**
         * Four strings, written and read in declaration order.
         */
        public static class SecDynamicInfoBean implements Parcelable {
            public String agentUserName;
            public String customerName;
            public String from;
            public String visitDate;

            /**
             * Leaves all four strings null.
             */
            public SecDynamicInfoBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.agentUserName);
                dest.writeString(this.customerName);
                dest.writeString(this.from);
                dest.writeString(this.visitDate);
            }

            protected SecDynamicInfoBean(Parcel in) {
                this.agentUserName = in.readString();
                this.customerName = in.readString();
                this.from = in.readString();
                this.visitDate = in.readString();
            }

            /**
             * Not called directly here. readParcelable in Val finds it through the class name that
             * writeParcelable stored.
             */
            public static final Creator<SecDynamicInfoBean> CREATOR = new Creator<SecDynamicInfoBean>() {
                @Override
                public SecDynamicInfoBean createFromParcel(Parcel source) {
                    return new SecDynamicInfoBean(source);
                }

                @Override
                public SecDynamicInfoBean[] newArray(int size) {
                    return new SecDynamicInfoBean[size];
                }
            };

        }

        /**
         * Leaves every field at its default: the strings and secDynamicInfo null, id 0, and the
         * booleans false.
         */
        public Val() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.auditingStatus);
            dest.writeString(this.houseStatus);
            dest.writeString(this.houseType);
            dest.writeString(this.newDynamicInfo);
            dest.writeString(this.rentDynamicInfo);
            dest.writeString(this.address);
            dest.writeString(this.bedroom);
            dest.writeString(this.buildingId);
            dest.writeString(this.buildingName);
            dest.writeString(this.buildingNo);
            dest.writeString(this.cantonName);
            dest.writeString(this.distinguish);
            dest.writeString(this.doorNo);
            dest.writeString(this.features);
            dest.writeString(this.hall);
            dest.writeString(this.houseArea);
            dest.writeString(this.houseName);
            dest.writeString(this.houseUnitPrice);
            dest.writeInt(this.id);
            dest.writeString(this.imageUrl);
            dest.writeString(this.orientation);
            dest.writeString(this.publishTime);
            dest.writeString(this.rentalMode);
            dest.writeString(this.salePrice);
            dest.writeString(this.toilet);
            dest.writeString(this.unit);
            dest.writeString(this.isOnline);
            // writeParcelable writes the class name and then the bean. When secDynamicInfo is null
            // it writes a null marker instead, and the read then gives null.
            dest.writeParcelable(this.secDynamicInfo, flags);
            // Each boolean takes one byte, 1 for true and 0 for false. Reading treats any nonzero
            // byte as true.
            dest.writeByte(isShowLessTv ? (byte) 1 : (byte) 0);
            dest.writeByte(pushAgent ? (byte) 1 : (byte) 0);
            dest.writeByte(verifyStatus ? (byte) 1 : (byte) 0);
        }

        /**
         * Must read in the same sequence as writeToParcel, field by field. A shift of one slot
         * would hand each value to the wrong field.
         */
        protected Val(Parcel in) {
            this.auditingStatus = in.readString();
            this.houseStatus = in.readString();
            this.houseType = in.readString();
            this.newDynamicInfo = in.readString();
            this.rentDynamicInfo = in.readString();
            this.address = in.readString();
            this.bedroom = in.readString();
            this.buildingId = in.readString();
            this.buildingName = in.readString();
            this.buildingNo = in.readString();
            this.cantonName = in.readString();
            this.distinguish = in.readString();
            this.doorNo = in.readString();
            this.features = in.readString();
            this.hall = in.readString();
            this.houseArea = in.readString();
            this.houseName = in.readString();
            this.houseUnitPrice = in.readString();
            this.id = in.readInt();
            this.imageUrl = in.readString();
            this.orientation = in.readString();
            this.publishTime = in.readString();
            this.rentalMode = in.readString();
            this.salePrice = in.readString();
            this.toilet = in.readString();
            this.unit = in.readString();
            this.isOnline = in.readString();
            // The class loader lets the platform resolve the stored class name to
            // SecDynamicInfoBean.
            this.secDynamicInfo = in.readParcelable(SecDynamicInfoBean.class.getClassLoader());
            this.isShowLessTv = in.readByte() != 0;
            this.pushAgent = in.readByte() != 0;
            this.verifyStatus = in.readByte() != 0;
        }

        /**
         * Lets the platform rebuild entries, for example when a list of Val is read back with
         * createTypedArrayList.
         */
        public static final Parcelable.Creator<Val> CREATOR = new Parcelable.Creator<Val>() {
            @Override
            public Val createFromParcel(Parcel source) {
                return new Val(source);
            }

            @Override
            public Val[] newArray(int size) {
                // Allocates an array of nulls for the platform.
                return new Val[size];
            }
        };
    }
}
