package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class ConfigAreaDTO implements IcdType {
	private String key;
	private String value;
	private List<ConfigDTO> businessCircle;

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

	public List<ConfigDTO> getBusinessCircle() {
		return businessCircle;
	}

	public void setBusinessCircle(List<ConfigDTO> businessCircle) {
		this.businessCircle = businessCircle;
	}
}
