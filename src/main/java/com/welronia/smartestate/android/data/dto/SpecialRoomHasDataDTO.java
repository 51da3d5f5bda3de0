/*
 * info is a plain String and not a boolean, so any check against it is a string comparison.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * info is "false" when the city has no special rooms.
 */
public class SpecialRoomHasDataDTO extends BasicDTO {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
