/*
 * Binds a city list response to CityListDTO, taking the whole object as it stands.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.CityListDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 城市列表  parser
 */
public class CityListParser extends AbstractParser<CityListDTO> {
    @Override
    public CityListDTO parse(JSONObject json) throws JSONParserException {
        // Serialises json back to text for fastjson, so a null json throws here.
        return JSON.parseObject(json.toString(), CityListDTO.class);
    }
}
