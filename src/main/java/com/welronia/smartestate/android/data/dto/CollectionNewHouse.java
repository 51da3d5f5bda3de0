/*
 * Public fields of one collected new house; id is an int that reads 0 when unset, and managerType
 * and buildingFeatures are string arrays.
 */
package com.welronia.smartestate.android.data.dto;

public class CollectionNewHouse {
	public int id;
	public String name;
	public String logoPic;
	public String price;
	public String canton;
	public String[] managerType;
	public String detailUrl;
	public String discount;
	public String[] buildingFeatures;
}
