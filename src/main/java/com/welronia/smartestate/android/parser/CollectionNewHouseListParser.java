/*
 * Binds the whole response object to CollectionNewHouseList through fastjson, with no unwrapping
 * of nested fields.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.CollectionNewHouseList;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class CollectionNewHouseListParser extends AbstractParser<CollectionNewHouseList>{

	@Override
	public CollectionNewHouseList parse(JSONObject json)
			throws JSONParserException {
		// json is turned into text for fastjson, so it must be non-null.
		return JSON.parseObject(json.toString(), CollectionNewHouseList.class);
	}

}
