package com.welronia.smartestate.android.data.dto;

import com.welronia.smartestate.android.data.model.User;

/**
 * Reply of log in, register and profile changes: info is the user.
 */
public class UserResponesDTO extends BasicDTO {
	private User info;

	public User getInfo() {
		return info;
	}

	public void setInfo(User info) {
		this.info = info;
	}
}
