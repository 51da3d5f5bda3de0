/*
 * Maps a complete response object onto CoinListDto with fastjson.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.CoinListDto;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class CoinListParser extends AbstractParser<CoinListDto> {
    @Override
    public CoinListDto parse(JSONObject json) throws JSONParserException {
        // Converts json to text first because fastjson reads strings, so json must be non-null.
        return JSON.parseObject(json.toString(), CoinListDto.class);
    }
}
