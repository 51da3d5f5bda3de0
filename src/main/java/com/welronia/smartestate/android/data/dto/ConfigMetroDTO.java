package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class ConfigMetroDTO implements IcdType {
	private String key;
	private String value;
	private List<ConfigDTO> site;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<ConfigDTO> getSite() {
		return site;
	}

	public void setSite(List<ConfigDTO> site) {
		this.site = site;
	}
}
