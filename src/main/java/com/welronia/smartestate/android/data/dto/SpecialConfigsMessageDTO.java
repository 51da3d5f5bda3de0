package com.welronia.smartestate.android.data.dto;

/**
 * Reply envelope that adds one field, info, holding a SpecialConfigsDTO, to what BasicDTO carries.
 */
public class SpecialConfigsMessageDTO extends BasicDTO {
	private SpecialConfigsDTO info;

	public SpecialConfigsDTO getInfo() {
		return info;
	}

	public void setInfo(SpecialConfigsDTO info) {
		this.info = info;
	}
}
