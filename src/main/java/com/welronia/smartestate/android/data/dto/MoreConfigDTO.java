/*
 * A "more" filter group: the inherited key and value name it, and type lists its choices as
 * ConfigDTO pairs.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class MoreConfigDTO extends ConfigDTO {
	private List<ConfigDTO> type;

	public List<ConfigDTO> getType() {
		return type;
	}

	public void setType(List<ConfigDTO> type) {
		this.type = type;
	}
}
