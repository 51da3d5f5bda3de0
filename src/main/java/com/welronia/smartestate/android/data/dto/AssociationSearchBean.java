/*
 * Carries one association-search entry: a building id, name, price and canton, stored as private
 * strings behind plain getters and setters. It is Serializable, and AssociationSearchBeanDTO holds
 * a list of these entries.
 */
package com.welronia.smartestate.android.data.dto;

import java.io.Serializable;

public class AssociationSearchBean implements Serializable {
	private String buildingId;
	private String buildingname;
	private String price;
	private String canton;

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingname() {
		return buildingname;
	}

	public void setBuildingname(String buildingname) {
		this.buildingname = buildingname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCanton() {
		return canton;
	}

	public void setCanton(String canton) {
		this.canton = canton;
	}

}
