/*
 * One row of a recommendation list: the merchant's name, position and price, an influence count,
 * and a URL for its information page.
 */
package com.welronia.smartestate.android.data.dto;

public class InventRecBean1 implements IcdType {
	private String influenceInfoUrl;
	private String merchantName;
	private String position;
	/**
	 * Price and influence count are kept as the server's text, so parse or format them where they
	 * are shown.
	 */
	private String price;
	private String influenceNum;

	public String getInfluenceInfoUrl() {
		return influenceInfoUrl;
	}

	public void setInfluenceInfoUrl(String influenceInfoUrl) {
		this.influenceInfoUrl = influenceInfoUrl;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getInfluenceNum() {
		return influenceNum;
	}

	public void setInfluenceNum(String influenceNum) {
		this.influenceNum = influenceNum;
	}
}
