/*
 * One user who agreed with a review: the nickname and picture a row shows. CommentAgreeDTO carries
 * a page of these.
 */
package com.welronia.smartestate.android.data.dto;

public class CommentAgree implements IcdType {
	private String nickName;
	private String userPicUrl;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserPicUrl() {
		return userPicUrl;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}
}
