/*
 * Binds an unfinished development's detail response to UnBuildHouseBean2, mapping the whole object
 * with fastjson.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.UnBuildHouseBean2;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 *  未建成楼盘  parser
 */
public class UnBuildHouseDetailParser extends AbstractParser<UnBuildHouseBean2> {
    @Override
    public UnBuildHouseBean2 parse(JSONObject json) throws JSONParserException {
        // fastjson parses the string form of json, so json must be non-null.
        return JSON.parseObject(json.toString(), UnBuildHouseBean2.class);
    }
}
