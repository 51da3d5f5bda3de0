/*
 * Groups one label's pictures with the label's position, key and display text, and can travel as a
 * Parcel.
 */
package com.welronia.smartestate.android.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LabelImageBean implements Parcelable {
    //标签所在的图片集合的位置
    public int position;
    //标签的key（告诉后台的）
    public String key;
    //标签的文案
    public String showvalue;
    //图片集合
    public ArrayList<HousePicBean> imageList;

    /**
     * There is no empty constructor, so every instance needs all four values or a Parcel.
     */
    public LabelImageBean(int position, String key, String showvalue, ArrayList<HousePicBean> imageList) {
        this.position = position;
        this.key = key;
        this.showvalue = showvalue;
        this.imageList = imageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.key);
        dest.writeString(this.showvalue);
        // A null list is written as a length of -1. createTypedArrayList then reads it back as
        // null rather than as an empty list.
        dest.writeTypedList(this.imageList);
    }

    protected LabelImageBean(Parcel in) {
        this.position = in.readInt();
        this.key = in.readString();
        this.showvalue = in.readString();
        // Uses HousePicBean.CREATOR to build each element, so the element layout must match
        // HousePicBean.writeToParcel.
        this.imageList = in.createTypedArrayList(HousePicBean.CREATOR);
    }

    public static final Creator<LabelImageBean> CREATOR = new Creator<LabelImageBean>() {
        @Override
        public LabelImageBean createFromParcel(Parcel source) {
            return new LabelImageBean(source);
        }

        @Override
        public LabelImageBean[] newArray(int size) {
            return new LabelImageBean[size];
        }
    };
}
