/*
 * Holds a list of Comment items together with total and agree counts kept as strings, all behind
 * plain getters and setters. CommentListDTO carries it as its result.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class CommentDTO {
	private List<Comment> commentItems;
	/**
	 * Both totals are stored verbatim, without the "0" default that BaseBuild.setCommentNum
	 * applies.
	 */
	private String totalNum;
	private String totalAgreeNum;

	public List<Comment> getCommentItems() {
		return commentItems;
	}

	public void setCommentItems(List<Comment> commentItems) {
		this.commentItems = commentItems;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getTotalAgreeNum() {
		return totalAgreeNum;
	}

	public void setTotalAgreeNum(String totalAgreeNum) {
		this.totalAgreeNum = totalAgreeNum;
	}
}
