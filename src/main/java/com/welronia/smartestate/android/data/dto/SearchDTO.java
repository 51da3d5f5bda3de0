/*
 * Pairs a PageInfo with a public result list of AroundDTO entries; only pageInfo has accessors.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class SearchDTO {
	public PageInfo pageInfo;
	public List<AroundDTO> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
