package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class MoreConfigDTO implements IcdType {
	private String key;
	private String value;
	private List<ConfigDTO> type;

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

	public List<ConfigDTO> getType() {
		return type;
	}

	public void setType(List<ConfigDTO> type) {
		this.type = type;
	}
}
