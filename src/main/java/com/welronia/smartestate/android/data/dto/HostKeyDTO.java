/*
 * A reply envelope whose info is a list of HostKeyBean key/value pairs.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class HostKeyDTO extends BasicDTO {
	private List<HostKeyBean> info;

	public List<HostKeyBean> getInfo() {
		return info;
	}

	public void setInfo(List<HostKeyBean> info) {
		this.info = info;
	}
}
