/*
 * A reply envelope for commands, with a loosely typed info.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * Reply of a command (post, agree, attention...): only the envelope is read.
 */
public class Result extends BasicDTO {
	/**
	 * info is typed Object, so no shape of info is assumed; success comes from the inherited
	 * resultCode.
	 */
	private Object info;

	public Object getInfo() {
		return info;
	}

	public void setInfo(Object info) {
		this.info = info;
	}
}
