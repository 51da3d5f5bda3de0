/*
 * A reply envelope whose info is a count held as text.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * info is the count of new question messages.
 */
public class QuestionNumberMessageDTO extends BasicDTO {
	/**
	 * Callers parse this count before using it, for example "3" to 3.
	 */
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
