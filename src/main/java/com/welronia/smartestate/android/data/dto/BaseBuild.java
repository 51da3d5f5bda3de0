/*
 * Holds one building's details as private strings behind getters and setters, and implements
 * IcdType, which makes it Serializable. Every accessor stores or returns its value unchanged
 * except setCommentNum, which turns null or empty input into "0". So getCommentNum can return null
 * only if setCommentNum was never called.
 */
package com.welronia.smartestate.android.data.dto;

public class BaseBuild implements IcdType {
	private String buildingname;
	/**
	 * The only count field with a normalizing setter; once setCommentNum has run it is never null
	 * or empty.
	 */
	private String commentNum;
	/**
	 * Stored verbatim, like keepVirtualCurrency; unlike commentNum, it may stay null or empty
	 * after its setter runs.
	 */
	private String commentVirtualCurrency;
	/**
	 * Coordinates are kept as text; parsing them, and handling empty or malformed values, is left
	 * to callers.
	 */
	private String gpsX;
	private String gpsY;
	private String id;
	private String keepNum;
	private String keepVirtualCurrency;
	private String logoPic;
	private String price;
	private String scoreValue;
	/**
	 * shareNum and keepNum get no default either, so code that reads them as numbers must handle
	 * null and empty values itself.
	 */
	private String shareNum;
	private String sellPhone;
	private String sellStatus;
	private String structure;
	private String canton;
	/** 楼盘详情 */
	private String viewDetailUrl;
	/** 领取虚拟币 */
	private String virtualCurrencyUrl;

	private String adContent; // "广告内容",
	private String backGrdPic; // "背景图",
	private String adContentJoin; // "参与优惠",

	private String attention;

	public String getAdContent() {
		return adContent;
	}

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	public String getAdContentJoin() {
		return adContentJoin;
	}

	public void setAdContentJoin(String adContentJoin) {
		this.adContentJoin = adContentJoin;
	}

	public String getBackGrdPic() {
		return backGrdPic;
	}

	public void setBackGrdPic(String backGrdPic) {
		this.backGrdPic = backGrdPic;
	}

	public String getBuildingname() {
		return buildingname;
	}

	public void setBuildingname(String buildingname) {
		this.buildingname = buildingname;
	}

	public String getCommentNum() {
		return commentNum;
	}

	/**
	 * Example: null or "" stores "0", and "12" stores "12"; whitespace such as " " is not treated
	 * as empty and is stored as is.
	 */
	public void setCommentNum(String commentNum) {
		// The null test must come first, since calling commentNum.equals("") on null input would
		// throw NullPointerException.
		if (commentNum == null || commentNum.equals("")) {
			this.commentNum = "0";
		} else {
			this.commentNum = commentNum;
		}
	}

	public String getCommentVirtualCurrency() {
		return commentVirtualCurrency;
	}

	public void setCommentVirtualCurrency(String commentVirtualCurrency) {
		this.commentVirtualCurrency = commentVirtualCurrency;
	}

	public String getGpsX() {
		return gpsX;
	}

	public void setGpsX(String gpsX) {
		this.gpsX = gpsX;
	}

	public String getGpsY() {
		return gpsY;
	}

	public void setGpsY(String gpsY) {
		this.gpsY = gpsY;
	}

	public String getId() {
		return id;
	}

	/**
	 * Nothing here checks whether the id is present or well formed.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getKeepNum() {
		return keepNum;
	}

	public void setKeepNum(String keepNum) {
		this.keepNum = keepNum;
	}

	public String getKeepVirtualCurrency() {
		return keepVirtualCurrency;
	}

	public void setKeepVirtualCurrency(String keepVirtualCurrency) {
		this.keepVirtualCurrency = keepVirtualCurrency;
	}

	public String getLogoPic() {
		return logoPic;
	}

	public void setLogoPic(String logoPic) {
		this.logoPic = logoPic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getScoreValue() {
		return scoreValue;
	}

	public void setScoreValue(String scoreValue) {
		this.scoreValue = scoreValue;
	}

	public String getSellPhone() {
		return sellPhone;
	}

	public void setSellPhone(String sellPhone) {
		this.sellPhone = sellPhone;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getSellStatus() {
		return sellStatus;
	}

	public void setSellStatus(String sellStatus) {
		this.sellStatus = sellStatus;
	}

	public String getStructure() {
		return structure;
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	public String getCanton() {
		return canton;
	}

	public void setCanton(String canton) {
		this.canton = canton;
	}

	public String getViewDetailUrl() {
		return viewDetailUrl;
	}

	public void setViewDetailUrl(String viewDetailUrl) {
		this.viewDetailUrl = viewDetailUrl;
	}

	public String getVirtualCurrencyUrl() {
		return virtualCurrencyUrl;
	}

	public void setVirtualCurrencyUrl(String virtualCurrencyUrl) {
		this.virtualCurrencyUrl = virtualCurrencyUrl;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}


}
