/*
 * A page of questions: pageInfo holds the paging numbers and result holds the QuestionBean rows.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class QuestionResultDTO implements IcdType {
	private PageInfo pageInfo;
	private List<QuestionBean> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<QuestionBean> getResult() {
		return result;
	}

	public void setResult(List<QuestionBean> result) {
		this.result = result;
	}
}
