/*
 * Extends BasicDTO with a public info field that holds one CoinListBean1.
 */
package com.welronia.smartestate.android.data.dto;

public class CoinListDto extends BasicDTO {
	public CoinListBean1 info;
}
