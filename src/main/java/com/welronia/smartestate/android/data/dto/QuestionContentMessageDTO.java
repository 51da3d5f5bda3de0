/*
 * A reply envelope for one question's content; info holds a QuestionContentResultDTO.
 */
package com.welronia.smartestate.android.data.dto;

public class QuestionContentMessageDTO extends BasicDTO {
	private QuestionContentResultDTO info;

	public QuestionContentResultDTO getInfo() {
		return info;
	}

	public void setInfo(QuestionContentResultDTO info) {
		this.info = info;
	}
}
