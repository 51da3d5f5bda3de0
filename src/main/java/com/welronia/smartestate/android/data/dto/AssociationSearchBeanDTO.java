/*
 * Extends BasicDTO with an info list of AssociationSearchBean entries; getInfo returns the stored
 * list itself, not a copy.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class AssociationSearchBeanDTO extends BasicDTO {
	private List<AssociationSearchBean> info;

	public List<AssociationSearchBean> getInfo() {
		return info;
	}

	public void setInfo(List<AssociationSearchBean> info) {
		this.info = info;
	}

}
