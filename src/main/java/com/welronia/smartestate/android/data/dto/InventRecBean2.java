/*
 * A page of recommendation rows with its paging numbers. result is typed ArrayList rather than
 * List, so the parser must build that class.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.ArrayList;

public class InventRecBean2 implements IcdType {
	private PageInfo pageInfo;
	private ArrayList<InventRecBean1> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<InventRecBean1> getResult() {
		return result;
	}

	public void setResult(ArrayList<InventRecBean1> result) {
		this.result = result;
	}
}
