/*
 * Extends BasicDTO and holds isAttention and contactUrl as strings. HouseHideBean2 nests it as
 * info, and callers read isAttention as text, not as a boolean.
 */
package com.welronia.smartestate.android.data.dto;

public class HouseHideBean1 extends BasicDTO {
	private String isAttention;
	private String contactUrl;

	public String getContactUrl() {
		return contactUrl;
	}

	public void setContactUrl(String contactUrl) {
		this.contactUrl = contactUrl;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

}
