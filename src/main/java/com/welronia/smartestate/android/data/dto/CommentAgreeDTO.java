/*
 * A page of agreeing users: pageInfo holds the paging numbers and result holds that page's
 * CommentAgree rows.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class CommentAgreeDTO implements IcdType {
	private PageInfo pageInfo;
	private List<CommentAgree> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<CommentAgree> getResult() {
		return result;
	}

	public void setResult(List<CommentAgree> result) {
		this.result = result;
	}
}
