/*
 * Extends BasicDTO with five filter-option lists: areas with business circles, property types,
 * price ranges, metro lines with their stations, and more options. The fields are package-private,
 * so code in the same package can read them without the getters. Each getter returns the stored
 * list itself, so changes a caller makes to that list show up in this object.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

/** 三级联动DTO */
public class ConfigsDTO extends BasicDTO {
	/** 地区 */
	List<ConfigAreaDTO> cantonAndCircle;
	/** 物业类别 */
	List<ConfigDTO> managerType;
	/** 价格区间(均价) */
	List<ConfigDTO> priceType;
	/** 地铁沿线和站点 */
	List<ConfigMetroDTO> metroAndSite;
	/** 更多 */
	List<MoreConfigDTO> more;

	public List<ConfigAreaDTO> getCantonAndCircle() {
		return cantonAndCircle;
	}

	public void setCantonAndCircle(List<ConfigAreaDTO> cantonAndCircle) {
		this.cantonAndCircle = cantonAndCircle;
	}

	public List<ConfigDTO> getManagerType() {
		return managerType;
	}

	public void setManagerType(List<ConfigDTO> managerType) {
		this.managerType = managerType;
	}

	public List<ConfigDTO> getPriceType() {
		return priceType;
	}

	public void setPriceType(List<ConfigDTO> priceType) {
		this.priceType = priceType;
	}

	public List<ConfigMetroDTO> getMetroAndSite() {
		return metroAndSite;
	}

	public void setMetroAndSite(List<ConfigMetroDTO> metroAndSite) {
		this.metroAndSite = metroAndSite;
	}

	public List<MoreConfigDTO> getMore() {
		return more;
	}

	public void setMore(List<MoreConfigDTO> more) {
		this.more = more;
	}

}
