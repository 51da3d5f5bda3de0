/*
 * A metro filter entry: the inherited key and value name it, and site lists its child entries.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class ConfigMetroDTO extends ConfigDTO {
	private List<ConfigDTO> site;

	public List<ConfigDTO> getSite() {
		return site;
	}

	public void setSite(List<ConfigDTO> site) {
		this.site = site;
	}
}
