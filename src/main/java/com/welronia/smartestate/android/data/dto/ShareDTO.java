/*
 * Mutable bean of four strings with plain getters and setters that neither check nor trim values,
 * so each field stays null until its setter runs.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * What a page asks to share (its "share_data:{json}" link): title, description, link and picture.
 */
public class ShareDTO {
	private String title;
	private String desc;
	/**
	 * link is stored exactly as given and is not checked to be a well-formed URL.
	 */
	private String link;
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
