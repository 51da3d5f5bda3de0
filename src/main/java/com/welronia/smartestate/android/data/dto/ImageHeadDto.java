/*
 * Extends BasicDTO with a public info field that holds one ImageHeadBean.
 */
package com.welronia.smartestate.android.data.dto;

/** 上传头像DTO */
public class ImageHeadDto extends BasicDTO {
	public ImageHeadBean info;
}
