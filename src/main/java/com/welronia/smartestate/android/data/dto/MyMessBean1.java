/*
 * One conversation row in the user's message list: the consultant's id, name and picture, the last
 * message and its date, an unread count, and the merchant's name, price and position with an
 * information URL.
 */
package com.welronia.smartestate.android.data.dto;

public class MyMessBean1 implements IcdType {
	private String informationUrl;
	private String consultantId;
	private String consultantName;
	private String consultantPic;
	private String lastContent;
	/**
	 * The date stays as the server's text; nothing here parses it.
	 */
	private String lastDate;
	/**
	 * The unread count is text; parse it before comparing it with zero, for example "2" to 2.
	 */
	private String noRead;
	private String merchantName;
	/**
	 * Like noRead, price and position are kept as received and are not converted.
	 */
	private String price;
	private String position;

	public String getInformationUrl() {
		return informationUrl;
	}

	public void setInformationUrl(String informationUrl) {
		this.informationUrl = informationUrl;
	}

	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public String getConsultantPic() {
		return consultantPic;
	}

	public void setConsultantPic(String consultantPic) {
		this.consultantPic = consultantPic;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	public String getNoRead() {
		return noRead;
	}

	public void setNoRead(String noRead) {
		this.noRead = noRead;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
