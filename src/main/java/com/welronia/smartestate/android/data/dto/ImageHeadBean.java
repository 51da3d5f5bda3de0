/*
 * Holds two public path strings, picSrc and webPath, for a changed head image.
 */
package com.welronia.smartestate.android.data.dto;

/** 修改头像图片路径 */
public class ImageHeadBean {

	public String picSrc;
	public String webPath;
}
