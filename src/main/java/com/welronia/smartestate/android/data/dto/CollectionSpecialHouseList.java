/*
 * Extends BasicDTO with a public info list of CollectionSpecialHouse entries.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class CollectionSpecialHouseList extends BasicDTO {
	public List<CollectionSpecialHouse> info;
}
