/*
 * Extends BasicDTO and wraps one SearchDTO, which carries paging data and results, in info.
 */
package com.welronia.smartestate.android.data.dto;

public class SearchMessageDTO extends BasicDTO {
	private SearchDTO info;

	public SearchDTO getInfo() {
		return info;
	}

	public void setInfo(SearchDTO info) {
		this.info = info;
	}

}
