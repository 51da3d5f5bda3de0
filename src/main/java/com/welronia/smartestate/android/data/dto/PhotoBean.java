package com.welronia.smartestate.android.data.dto;

/**
 * A photo handed between the album's pages (a type only: the album reads its photos from
 * HousePhotoDetailBean1).
 */
public class PhotoBean implements IcdType {
}
