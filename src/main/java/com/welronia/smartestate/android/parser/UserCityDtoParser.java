/*
 * Maps a complete response object onto UserCityDto with fastjson.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.UserCityDto;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class UserCityDtoParser extends AbstractParser<UserCityDto> {
    @Override
    public UserCityDto parse(JSONObject json) throws JSONParserException {
        // Re-serialises json for fastjson, so json must be non-null.
        return JSON.parseObject(json.toString(), UserCityDto.class);
    }
}
