/*
 * One message about a question: who answered (nickname and picture), what they wrote and when, and
 * the question it belongs to (its id and text, plus the asker's id, nickname, picture and time).
 */
package com.welronia.smartestate.android.data.dto;

public class QuestionMsgBean implements IcdType {
	private String nickName;
	/**
	 * Only the asker has an id here; the person who answered is given by nickname and picture
	 * alone.
	 */
	private String questionUserId;
	private String userPicUrl;
	private String content;
	private String pastTime;
	private String questionContent;
	/**
	 * This id links the message to its question, so a tap can open that question.
	 */
	private String questionId;
	private String questionUserPicUrl;
	private String questionNickName;
	/**
	 * Both time fields stay as the server's text and are not parsed here.
	 */
	private String questionPastTime;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getQuestionUserId() {
		return questionUserId;
	}

	public void setQuestionUserId(String questionUserId) {
		this.questionUserId = questionUserId;
	}

	public String getUserPicUrl() {
		return userPicUrl;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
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

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestionUserPicUrl() {
		return questionUserPicUrl;
	}

	public void setQuestionUserPicUrl(String questionUserPicUrl) {
		this.questionUserPicUrl = questionUserPicUrl;
	}

	public String getQuestionNickName() {
		return questionNickName;
	}

	public void setQuestionNickName(String questionNickName) {
		this.questionNickName = questionNickName;
	}

	public String getQuestionPastTime() {
		return questionPastTime;
	}

	public void setQuestionPastTime(String questionPastTime) {
		this.questionPastTime = questionPastTime;
	}
}
