/*
 * Binds a generic response to Result with fastjson, taking the whole object.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.Result;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 通用结果  parser
 */
public class CommonResultParser extends AbstractParser<Result> {
    @Override
    public Result parse(JSONObject json) throws JSONParserException {
        // Round-trips json through text, so it must be non-null.
        return JSON.parseObject(json.toString(), Result.class);
    }
}
