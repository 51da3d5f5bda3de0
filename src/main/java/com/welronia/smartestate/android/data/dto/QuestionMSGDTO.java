/*
 * Holds a list of QuestionMsgBean items under commentItems plus a total count kept as a string,
 * and implements IcdType. totalNum is set separately and need not equal the size of the list.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

/**
 * 咨询消息对象
 */
public class QuestionMSGDTO implements IcdType {
	private List<QuestionMsgBean> commentItems;
	private String totalNum;

	public List<QuestionMsgBean> getCommentItems() {
		return commentItems;
	}

	public void setCommentItems(List<QuestionMsgBean> commentItems) {
		this.commentItems = commentItems;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

}
