package com.welronia.smartestate.android.data.dto;

/**
 * Reply envelope that adds info, holding a SpecialRoomInfo, to what BasicDTO carries; info is null
 * until set.
 */
public class SpecialRoomDTO extends BasicDTO {
	private SpecialRoomInfo info;

	public SpecialRoomInfo getInfo() {
		return info;
	}

	public void setInfo(SpecialRoomInfo info) {
		this.info = info;
	}
}
