/*
 * Extends BasicDTO and nests a HouseHideBean1, itself a BasicDTO, as its info field.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * 关注接口01封装类
 */
public class HouseHideBean2 extends BasicDTO {
	private HouseHideBean1 info;

	public HouseHideBean1 getInfo() {
		return info;
	}

	public void setInfo(HouseHideBean1 info) {
		this.info = info;
	}

}
