/*
 * Extends BasicDTO and wraps one InventRecBean2 in info through a plain getter and setter.
 */
package com.welronia.smartestate.android.data.dto;

public class InventRecBean3 extends BasicDTO{
	private InventRecBean2 info;

	public InventRecBean2 getInfo() {
		return info;
	}

	public void setInfo(InventRecBean2 info) {
		this.info = info;
	}
	
}
