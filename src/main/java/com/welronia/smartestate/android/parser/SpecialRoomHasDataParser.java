/*
 * Binds the whole response object to SpecialRoomHasDataDTO through fastjson, with no nested part
 * extracted.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.SpecialRoomHasDataDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class SpecialRoomHasDataParser extends AbstractParser<SpecialRoomHasDataDTO> {
    @Override
    public SpecialRoomHasDataDTO parse(JSONObject json) throws JSONParserException {
        // json is turned into text for fastjson, so it must be non-null.
        return JSON.parseObject(json.toString(), SpecialRoomHasDataDTO.class);
    }
}
