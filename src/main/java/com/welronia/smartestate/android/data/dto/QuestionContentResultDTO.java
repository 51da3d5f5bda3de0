/*
 * Pairs a PageInfo with a QuestionAgreeDTO result. The fields are public and also sit behind
 * getters and setters, so both paths reach the same values.
 */
package com.welronia.smartestate.android.data.dto;

public class QuestionContentResultDTO implements IcdType {

	public PageInfo pageInfo;
	public QuestionAgreeDTO result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public QuestionAgreeDTO getResult() {
		return result;
	}

	public void setResult(QuestionAgreeDTO result) {
		this.result = result;
	}

}
