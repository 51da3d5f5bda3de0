/*
 * Wraps one UnBuildHouseBean1 as info on top of the BasicDTO fields.
 */
package com.welronia.smartestate.android.data.dto;

public class UnBuildHouseBean2  extends BasicDTO{

	private UnBuildHouseBean1 info;

	public UnBuildHouseBean1 getInfo() {
		return info;
	}

	public void setInfo(UnBuildHouseBean1 info) {
		this.info = info;
	}

	
	
}
