/*
 * Holds one update description as text: version, notes, forced flag, download address, popup flag
 * and size. It can travel as a Parcel, and VersionCheckDialog reads it from its arguments. The
 * forced flag is a string, so that dialog compares it with exactly "true" instead of reading a
 * boolean.
 */
package com.welronia.smartestate.android.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateBean implements Parcelable {
    /**
     * 版本号
     */
    public String version;
    /**
     * 更新描述
     */
    public String description;
    /**
     * 是否强制更新
     */
    public String enforcement;
    /**
     * 更新URL
     */
    public String url;
    /**
     * 是否弹窗提示
     */
    public String popup;
    /**
     * 版本大小
     */
    public String size;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings in declaration order; the Parcel constructor reads them back in the same
        // order.
        dest.writeString(this.version);
        dest.writeString(this.description);
        dest.writeString(this.enforcement);
        dest.writeString(this.url);
        dest.writeString(this.popup);
        dest.writeString(this.size);
    }

    public UpdateBean() {
    }

    /**
     * Takes its arguments in the same order as the parcel layout.
     */
    public UpdateBean(String version, String description, String enforcement, String url, String popup, String size) {
        this.version = version;
        this.description = description;
        this.enforcement = enforcement;
        this.url = url;
        this.popup = popup;
        this.size = size;
    }

    protected UpdateBean(Parcel in) {
        this.version = in.readString();
        this.description = in.readString();
        this.enforcement = in.readString();
        this.url = in.readString();
        this.popup = in.readString();
        this.size = in.readString();
    }

    /**
     * getParcelable in VersionCheckDialog needs this to rebuild the bean from its arguments.
     */
    public static final Parcelable.Creator<UpdateBean> CREATOR = new Parcelable.Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel source) {
            return new UpdateBean(source);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };
}
