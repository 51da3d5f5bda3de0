/*
 * One review as shown in a list: the author's id, nickname and picture, the text and its age, the
 * agree state and the reply lines shown beneath it.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class Comment implements IcdType {
	private String id;
	private String nickName;
	private String content;
	private String pastTime;
	private String userPicUrl;
	/**
	 * myAgree is text, not a boolean; its values come from the server and are not interpreted
	 * here.
	 */
	private String myAgree;
	private String userId;
	/**
	 * The lines may mix agree counts and replies; each Replay's replyType says which one it is.
	 */
	private List<Replay> replyItems;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPastTime() {
		return pastTime;
	}

	public void setPastTime(String pastTime) {
		this.pastTime = pastTime;
	}

	public String getUserPicUrl() {
		return userPicUrl;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}

	public String getMyAgree() {
		return myAgree;
	}

	public void setMyAgree(String myAgree) {
		this.myAgree = myAgree;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<Replay> getReplyItems() {
		return replyItems;
	}

	public void setReplyItems(List<Replay> replyItems) {
		this.replyItems = replyItems;
	}
}
