package com.welronia.smartestate.android.data.dto;

import java.util.List;

/**
 * Holds the special-room list under result and is typed as an IcdType; result stays null until its
 * setter runs.
 */
public class SpecialRoomInfo implements IcdType {
	private List<SpecialRoomBean2> result;

	public List<SpecialRoomBean2> getResult() {
		return result;
	}

	public void setResult(List<SpecialRoomBean2> result) {
		this.result = result;
	}
}
