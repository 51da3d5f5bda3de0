/*
 * A reply envelope whose info holds a ConfigsDTO.
 */
package com.welronia.smartestate.android.data.dto;

public class ConfigsMessageDTO extends BasicDTO {
	private ConfigsDTO info;

	public ConfigsDTO getInfo() {
		return info;
	}

	public void setInfo(ConfigsDTO info) {
		this.info = info;
	}
}
