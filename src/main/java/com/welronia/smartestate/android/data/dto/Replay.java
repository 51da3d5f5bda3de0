package com.welronia.smartestate.android.data.dto;

public class Replay implements IcdType {
	private String id;
	private String userId;
	private String nickName;
	private String content;
	private String atUserId;
	private String atNickName;
	private String pastTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAtUserId() {
		return atUserId;
	}

	public void setAtUserId(String atUserId) {
		this.atUserId = atUserId;
	}

	public String getAtNickName() {
		return atNickName;
	}

	public void setAtNickName(String atNickName) {
		this.atNickName = atNickName;
	}

	public String getPastTime() {
		return pastTime;
	}

	public void setPastTime(String pastTime) {
		this.pastTime = pastTime;
	}
}
