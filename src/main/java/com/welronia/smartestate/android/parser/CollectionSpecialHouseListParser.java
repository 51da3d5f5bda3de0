/*
 * Binds the whole response object to CollectionSpecialHouseList through fastjson, without
 * unwrapping any nested part.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.CollectionSpecialHouseList;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class CollectionSpecialHouseListParser extends AbstractParser<CollectionSpecialHouseList>{

	@Override
	public CollectionSpecialHouseList parse(JSONObject json)
			throws JSONParserException {
		// json is re-serialised for fastjson, so a null json fails here.
		return JSON.parseObject(json.toString(), CollectionSpecialHouseList.class);
	}

}
