/*
 * Extends BasicDTO with an info ArrayList of HousePhotoDetailBean2 photo groups, which getInfo
 * returns by reference.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.ArrayList;

public class HousePhotoDetailBean3 extends BasicDTO{

	private ArrayList<HousePhotoDetailBean2> info;

	public ArrayList<HousePhotoDetailBean2> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<HousePhotoDetailBean2> info) {
		this.info = info;
	}


}
