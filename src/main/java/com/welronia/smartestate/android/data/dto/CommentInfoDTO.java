/*
 * Implements IcdType and wraps one CommentListDTO, which pairs a PageInfo with a CommentDTO.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * 评论DTO
 */
public class CommentInfoDTO implements IcdType {

	/**
	 * 对象PageInfo和CommentDTO
	 */
	private CommentListDTO info; // 返回的类型是个对象

	public CommentListDTO getInfo() {
		return info;
	}

	public void setInfo(CommentListDTO info) {
		this.info = info;
	}

}
