/*
 * Pairs a list of CoinListBean2 rows with a PageInfo through two public fields.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class CoinListBean1 {
	public List<CoinListBean2> result;
	public PageInfo pageInfo;
}
