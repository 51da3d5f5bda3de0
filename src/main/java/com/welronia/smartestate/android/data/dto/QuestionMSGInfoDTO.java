/*
 * A page of question messages: pageInfo holds the paging numbers, and result is a single
 * QuestionMSGDTO rather than a list.
 */
package com.welronia.smartestate.android.data.dto;

public class QuestionMSGInfoDTO implements IcdType {
	private PageInfo pageInfo;
	private QuestionMSGDTO result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public QuestionMSGDTO getResult() {
		return result;
	}

	public void setResult(QuestionMSGDTO result) {
		this.result = result;
	}
}
