/*
 * Describes an offered app update: version, download URL, size, notes, and flags, all held as
 * strings.
 */
package com.welronia.smartestate.android.data.dto;

public class UpdateBean {
	public String version;
	public String url;
	public String size;
	public String description;
	public String popup; // 是否带弹框提示
	public String enforcement;// 是否强制更新
}
