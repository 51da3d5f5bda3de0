/*
 * An area filter entry: the inherited key and value name the area, and businessCircle lists the
 * business circles under it.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class ConfigAreaDTO extends ConfigDTO {
	private List<ConfigDTO> businessCircle;

	public List<ConfigDTO> getBusinessCircle() {
		return businessCircle;
	}

	public void setBusinessCircle(List<ConfigDTO> businessCircle) {
		this.businessCircle = businessCircle;
	}
}
