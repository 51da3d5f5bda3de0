/*
 * Has the same shape as CommentDTO, a Comment list with total and agree counts kept as strings,
 * but implements IcdType and so is Serializable. QuestionContentResultDTO carries it as its
 * result.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

/**
 * 提问中心DTO
 */
public class QuestionAgreeDTO implements IcdType {
	private List<Comment> commentItems;
	private String totalNum;
	private String totalAgreeNum;

	public List<Comment> getCommentItems() {
		return commentItems;
	}

	public void setCommentItems(List<Comment> commentItems) {
		this.commentItems = commentItems;
	}

	public String getTotalAgreeNum() {
		return totalAgreeNum;
	}

	public void setTotalAgreeNum(String totalAgreeNum) {
		this.totalAgreeNum = totalAgreeNum;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

}
