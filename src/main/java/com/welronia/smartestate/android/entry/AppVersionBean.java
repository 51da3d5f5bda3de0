/*
 * Holds one app-version record and lets Android pass it between components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the ten fields in the same order. CREATOR
 * is how the platform rebuilds an instance from that stream.
 */
package com.welronia.smartestate.android.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersionBean implements Parcelable {

    public String id;
    /**
     * Unlike the other fields this one is a boolean, so it is written as a single byte.
     */
    public boolean enforcement;
    public String popup;
    public String downladUrl;
    public String osType;
    public String createDate;
    public String version;
    public String versionName;
    public String updateContent;
    public String size;


    @Override
    public String toString() {
        // Prints every field for logging, with strings in quotes and enforcement bare.
        return "AppVersionBean{" +
                "id='" + id + '\'' +
                ", enforcement=" + enforcement +
                ", popup='" + popup + '\'' +
                ", downladUrl='" + downladUrl + '\'' +
                ", osType='" + osType + '\'' +
                ", createDate='" + createDate + '\'' +
                ", version='" + version + '\'' +
                ", versionName='" + versionName + '\'' +
                ", updateContent='" + updateContent + '\'' +
                ", size='" + size + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // True is written as 1 and false as 0. Reading treats any nonzero byte as true.
        dest.writeByte(enforcement?(byte)1:(byte)0);
        dest.writeString(this.popup);
        dest.writeString(this.downladUrl);
        dest.writeString(this.osType);
        dest.writeString(this.createDate);
        dest.writeString(this.version);
        dest.writeString(this.versionName);
        dest.writeString(this.updateContent);
        dest.writeString(this.size);
    }

    public AppVersionBean() {
    }

    /**
     * Reads must mirror writeToParcel field for field. Swapping two string writes would not fail;
     * it would just put each value in the wrong field.
     */
    protected AppVersionBean(Parcel in) {
        this.id = in.readString();
        this.enforcement =in.readByte() != 0;
        this.popup = in.readString();
        this.downladUrl = in.readString();
        this.osType = in.readString();
        this.createDate = in.readString();
        this.version = in.readString();
        this.versionName = in.readString();
        this.updateContent = in.readString();
        this.size = in.readString();
    }

    public static final Parcelable.Creator<AppVersionBean> CREATOR = new Parcelable.Creator<AppVersionBean>() {
        @Override
        public AppVersionBean createFromParcel(Parcel source) {
            return new AppVersionBean(source);
        }

        @Override
        public AppVersionBean[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new AppVersionBean[size];
        }
    };
}
