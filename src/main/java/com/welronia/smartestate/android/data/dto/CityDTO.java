/*
 * A plain holder with String fields and getter/setter pairs, filled from the server's list of open
 * cities.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * An open city: key is its area code, value its name, code its initial letter.
 */
public class CityDTO implements IcdType {
	private String key;
	private String value;
	private String code;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
