/*
 * Pairs paging data in a PageInfo with a CommentDTO result; it implements IcdType and serves as
 * the info payload of CommentInfoDTO.
 */
package com.welronia.smartestate.android.data.dto;

public class CommentListDTO implements IcdType {
	private PageInfo pageInfo;
	private CommentDTO result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public CommentDTO getResult() {
		return result;
	}

	public void setResult(CommentDTO result) {
		this.result = result;
	}

}
