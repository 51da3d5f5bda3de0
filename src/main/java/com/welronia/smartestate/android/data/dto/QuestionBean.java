/*
 * One question in a question list: its id and text, the asker's id, nickname and picture, its age
 * text, a reply count, and the building it concerns. QuestionResultDTO carries a page of these.
 */
package com.welronia.smartestate.android.data.dto;

public class QuestionBean implements IcdType {
	private String id;
	private String content;
	private String userPicUrl;
	private String nickName;
	private String pastTime;
	private String userId;
	/**
	 * The reply count arrives as text; parse it before arithmetic, for example "4" to 4.
	 */
	private String replayNum;
	private String buildingName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserPicUrl() {
		return userPicUrl;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPastTime() {
		return pastTime;
	}

	public void setPastTime(String pastTime) {
		this.pastTime = pastTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReplayNum() {
		return replayNum;
	}

	public void setReplayNum(String replayNum) {
		this.replayNum = replayNum;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
}
