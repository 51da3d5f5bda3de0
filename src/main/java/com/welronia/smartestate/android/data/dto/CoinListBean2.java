/*
 * One coin-list row, held as public string fields that include two URL strings and building and
 * merchant ids.
 */
package com.welronia.smartestate.android.data.dto;

public class CoinListBean2 {
	public String name;
	public String position;
	public String money;
	public String price;
	public String buildingName;

	public String duihuanUrl;
	public String taskUrl;
	public String buildingid;
	public String merchantId;
}
