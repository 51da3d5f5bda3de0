/*
 * Wraps one CommentAgreeDTO in info; unlike its siblings, it neither extends BasicDTO nor
 * implements Serializable.
 */
package com.welronia.smartestate.android.data.dto;

public class CommentAgreeListDTO {
	private CommentAgreeDTO info;

	public CommentAgreeDTO getInfo() {
		return info;
	}

	public void setInfo(CommentAgreeDTO info) {
		this.info = info;
	}
	
}
