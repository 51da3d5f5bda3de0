/*
 * One row of a building's review list: the review id and text, the author's id, nickname and
 * picture, a reply count and an age text. BuildCommentListBean3 carries a page of these rows.
 */
package com.welronia.smartestate.android.data.dto;

public class BuildCommentListBean1 implements IcdType {
	private String id;
	private String userId;
	private String content;
	private String nickName;
	private String userPicUrl;
	/**
	 * The reply count arrives as text; parse it before doing arithmetic, for example "3" to 3.
	 */
	private String replayNum;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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

	public String getReplayNum() {
		return replayNum;
	}

	public void setReplayNum(String replayNum) {
		this.replayNum = replayNum;
	}

	public String getPastTime() {
		return pastTime;
	}

	public void setPastTime(String pastTime) {
		this.pastTime = pastTime;
	}
}
