/*
 * One page of building reviews: pageInfo holds the paging numbers and result holds the
 * BuildCommentListBean1 rows of that page.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.ArrayList;

public class BuildCommentListBean3 implements IcdType {
	private PageInfo pageInfo;
	private ArrayList<BuildCommentListBean1> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<BuildCommentListBean1> getResult() {
		return result;
	}

	public void setResult(ArrayList<BuildCommentListBean1> result) {
		this.result = result;
	}
}
