/*
 * Extends BasicDTO with a list of AroundDTO building items and an ad title string. Both fields are
 * public and also sit behind accessors that store and return the references unchanged.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class SearchResultDTO extends BasicDTO {
	public List<AroundDTO> buildingItems;
	public String adTitel;

	public String getAdTitel() {
		return adTitel;
	}

	public void setAdTitel(String adTitel) {
		this.adTitel = adTitel;
	}

	public List<AroundDTO> getBuildingItems() {
		return buildingItems;
	}

	public void setBuildingItems(List<AroundDTO> buildingItems) {
		this.buildingItems = buildingItems;
	}
}
