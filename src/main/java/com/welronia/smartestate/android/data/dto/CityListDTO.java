/*
 * Extends BasicDTO and carries a list of CityDTO entries in info, which its getter returns by
 * reference.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class CityListDTO extends BasicDTO {
	private List<CityDTO> info;

	public List<CityDTO> getInfo() {
		return info;
	}

	public void setInfo(List<CityDTO> info) {
		this.info = info;
	}
	
}
