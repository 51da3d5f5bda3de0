/*
 * A reply envelope for a question list; info holds the page as a QuestionResultDTO.
 */
package com.welronia.smartestate.android.data.dto;

public class QuestionMessageDTO extends BasicDTO {
	private QuestionResultDTO info;

	public QuestionResultDTO getInfo() {
		return info;
	}

	public void setInfo(QuestionResultDTO info) {
		this.info = info;
	}
}
