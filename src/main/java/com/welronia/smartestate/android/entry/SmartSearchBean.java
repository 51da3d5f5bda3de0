/*
 * Holds seven text values for a search (three ids, three matching "_t" values and a search type)
 * and can travel between Android components as a Parcel in declaration order.
 */
package com.welronia.smartestate.android.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartSearchBean implements Parcelable {

    public String layoutId;
    public String unitPriceId;
    public String cantonId;
    public String layoutId_t;
    public String unitPriceId_t;
    public String cantonId_t;
    public String searchType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings in a row with no markers, so reading depends only on position. A new field
        // must be added at the same place in both methods.
        dest.writeString(this.layoutId);
        dest.writeString(this.unitPriceId);
        dest.writeString(this.cantonId);
        dest.writeString(this.layoutId_t);
        dest.writeString(this.unitPriceId_t);
        dest.writeString(this.cantonId_t);
        dest.writeString(this.searchType);
    }

    public SmartSearchBean() {
    }

    protected SmartSearchBean(Parcel in) {
        this.layoutId = in.readString();
        this.unitPriceId = in.readString();
        this.cantonId = in.readString();
        this.layoutId_t = in.readString();
        this.unitPriceId_t = in.readString();
        this.cantonId_t = in.readString();
        this.searchType = in.readString();
    }

    /**
     * Rebuilds an instance through the protected constructor; newArray only allocates null slots.
     */
    public static final Parcelable.Creator<SmartSearchBean> CREATOR = new Parcelable.Creator<SmartSearchBean>() {
        @Override
        public SmartSearchBean createFromParcel(Parcel source) {
            return new SmartSearchBean(source);
        }

        @Override
        public SmartSearchBean[] newArray(int size) {
            return new SmartSearchBean[size];
        }
    };
}
