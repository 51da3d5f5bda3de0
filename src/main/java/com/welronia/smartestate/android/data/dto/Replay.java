/*
 * Holds one line under an answer or review; whoever draws it picks the layout from replyType, then
 * reads content, fromUser and toUser to match.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * One line under an answer or a review: replyType TXT (a plain reply), AGREE (the agree count in
 * content), REPLY (a reply to the answer's author, toUser) or REPLYAT (a reply to another line's
 * author, toUser); fromUser/fromUserId are its author.
 */
public class Replay implements IcdType {
	/**
	 * This is a String, not an enum, so compare it by name. For AGREE, content holds a count such
	 * as "5", not text.
	 */
	private String replyType;
	private String fromUser;
	private String fromUserId;
	/**
	 * This is read only for the REPLY and REPLYAT types.
	 */
	private String toUser;
	private String content;
	public String getReplyType() {
		return replyType;
	}
	public void setReplyType(String replyType) {
		this.replyType = replyType;
	}
	public String getFromUser() {
		return fromUser;
	}
	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}
	public String getFromUserId() {
		return fromUserId;
	}
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}
	public String getToUser() {
		return toUser;
	}
	public void setToUser(String toUser) {
		this.toUser = toUser;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
