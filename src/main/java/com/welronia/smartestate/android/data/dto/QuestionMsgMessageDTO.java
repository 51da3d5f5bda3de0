/*
 * A reply envelope for question messages; the rows sit at info, then result.
 */
package com.welronia.smartestate.android.data.dto;

public class QuestionMsgMessageDTO extends BasicDTO {
	private QuestionMSGInfoDTO info;

	public QuestionMSGInfoDTO getInfo() {
		return info;
	}

	public void setInfo(QuestionMSGInfoDTO info) {
		this.info = info;
	}
}
