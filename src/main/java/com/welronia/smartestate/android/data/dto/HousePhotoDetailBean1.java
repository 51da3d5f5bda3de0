/*
 * One photo in a building album: its URL and caption, whether a real-house view exists, and that
 * view's URL.
 */
package com.welronia.smartestate.android.data.dto;

public class HousePhotoDetailBean1 implements IcdType {
	private String photoUrl;
	private String photoDescription;
	/**
	 * This flag is text, not a boolean, so read realHouseUrl only where the server's value says a
	 * view exists.
	 */
	private String hasRealHouse;
	private String realHouseUrl;

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhotoDescription() {
		return photoDescription;
	}

	public void setPhotoDescription(String photoDescription) {
		this.photoDescription = photoDescription;
	}

	public String getHasRealHouse() {
		return hasRealHouse;
	}

	public void setHasRealHouse(String hasRealHouse) {
		this.hasRealHouse = hasRealHouse;
	}

	public String getRealHouseUrl() {
		return realHouseUrl;
	}

	public void setRealHouseUrl(String realHouseUrl) {
		this.realHouseUrl = realHouseUrl;
	}
}
