/*
 * One photo group: an id, a name, favorable text, a photo count and a cover picture URL, plus an
 * ArrayList of HousePhotoDetailBean1 photos. It is Serializable, and HousePhotoDetailBean3 holds a
 * list of these groups.
 */
package com.welronia.smartestate.android.data.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class HousePhotoDetailBean2 implements Serializable {
	private String id;
	private String favorable;
	private String name;
	
	/**
	 * photoNum is set apart from estatePhotoDtoList, and nothing here keeps it equal to the list's
	 * size.
	 */
	private String photoNum;
	private String coverPicUrl;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only ArrayList values; the
	 * getter returns the stored list itself.
	 */
	private ArrayList<HousePhotoDetailBean1> estatePhotoDtoList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFavorable() {
		return favorable;
	}

	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<HousePhotoDetailBean1> getEstatePhotoDtoList() {
		return estatePhotoDtoList;
	}

	public void setEstatePhotoDtoList(ArrayList<HousePhotoDetailBean1> estatePhotoDtoList) {
		this.estatePhotoDtoList = estatePhotoDtoList;
	}

	public String getPhotoNum() {
		return photoNum;
	}

	public void setPhotoNum(String photoNum) {
		this.photoNum = photoNum;
	}

	public String getCoverPicUrl() {
		return coverPicUrl;
	}

	public void setCoverPicUrl(String coverPicUrl) {
		this.coverPicUrl = coverPicUrl;
	}
	
}
