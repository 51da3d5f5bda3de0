/*
 * Extends BasicDTO and wraps one BuildCommentListBean3 in its info field, exposed through a plain
 * getter and setter.
 */
package com.welronia.smartestate.android.data.dto;

public class BuildCommentListBean2 extends BasicDTO{
	private BuildCommentListBean3 info;

	public BuildCommentListBean3 getInfo() {
		return info;
	}

	public void setInfo(BuildCommentListBean3 info) {
		this.info = info;
	}
	
}
