/*
 * Public fields of one collected special house; id is an int that reads 0 when unset, and every
 * other field is a string.
 */
package com.welronia.smartestate.android.data.dto;

public class CollectionSpecialHouse {
	public int id;
	public String roomName;
	public String pic;
	public String roomArea;
	public String houseType;
	public String orientations;
	public String buyoutPrice;
	public String buildingName;
	public String saveMoney;
	public String saleStatus;
}
