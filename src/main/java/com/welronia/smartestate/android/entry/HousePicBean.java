/*
 * Describes one house picture by id, image address and a sort number. It can be passed between
 * Android components as a Parcel, written and read as int, string, int.
 */
package com.welronia.smartestate.android.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class HousePicBean implements Parcelable {
    public int id;
    public String imageUrl;
    public int sortType;

    public HousePicBean() {
    }

    public HousePicBean(int id, String imageUrl, int sortType) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.sortType = sortType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout. The Parcel constructor depends on it, and so does
        // any list of these beans, such as the one in LabelImageBean.
        dest.writeInt(this.id);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.sortType);
    }

    protected HousePicBean(Parcel in) {
        this.id = in.readInt();
        this.imageUrl = in.readString();
        this.sortType = in.readInt();
    }

    public static final Creator<HousePicBean> CREATOR = new Creator<HousePicBean>() {
        @Override
        public HousePicBean createFromParcel(Parcel source) {
            return new HousePicBean(source);
        }

        @Override
        public HousePicBean[] newArray(int size) {
            return new HousePicBean[size];
        }
    };
}
