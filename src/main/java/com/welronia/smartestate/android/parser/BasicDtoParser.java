/*
 * Maps a whole response object onto BasicDTO using fastjson.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.BasicDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class BasicDtoParser extends AbstractParser<BasicDTO> {

    @Override
    public BasicDTO parse(JSONObject json) throws JSONParserException {
       // Round-trips through toString() because fastjson parses text, not org.json objects.
       return JSON.parseObject(json.toString(), BasicDTO.class);
    }
}
