/*
 * Extends BasicDTO and wraps one MyMessBean2 in info through a plain getter and setter.
 */
package com.welronia.smartestate.android.data.dto;

public class MyMessBean3 extends BasicDTO {
	private MyMessBean2 info;

	public MyMessBean2 getInfo() {
		return info;
	}

	public void setInfo(MyMessBean2 info) {
		this.info = info;
	}

}
