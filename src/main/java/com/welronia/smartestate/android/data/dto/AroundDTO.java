/*
 * Holds one building listing as public string fields plus a boolean selection flag. It is
 * Serializable with a fixed serialVersionUID, so a whole instance can be passed between
 * components. SearchDTO and SearchResultDTO each carry lists of it.
 */
package com.welronia.smartestate.android.data.dto;

import java.io.Serializable;

/**
 * 周边 DTO
 */
public class AroundDTO implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public String buildingname;
	public String price;
	public String gpsX;
	public String gpsY;
	public String canton;
	public String businessCircle;
	public String adContent; // "广告内容",
	public String preferential; // "优惠信息",
	public String commission; // "佣金比例",
	public String buildingId; // "建筑ID",
	public String logoPic; // "logo缩略图",
	public String address; // "地址"
	public String postion;// 卖点

	/** 结构 **/
	public String structure;
	/** 物业名称 */
	public String buildingType;
	/** 实时评分 */
	public String scoreValue;
	/** 想看人数 */
	public String wantNum;
	/** 已排队人数 */
	public String want;
	/** 轮播地址 */
	public String contactUrl;
	public String contractPhone;
	public String sellPhone;
	public String sellStatus;
	/** 完整地址 */
	public String indexUrl;
	/** 关注人数 */
	public String attention;

	/**
	 * 用于详情页面的广告标示
	 */
	public boolean isSelect;
}
