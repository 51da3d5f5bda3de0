/*
 * Binds a discount listing response to SpecialRoomDTO, mapping the whole object with fastjson.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.SpecialRoomDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 特价仓库 parser
 */
public class SpecialRoomParser extends AbstractParser<SpecialRoomDTO> {
    @Override
    public SpecialRoomDTO parse(JSONObject json) throws JSONParserException {
        // Serialises json back to text first, so a null json throws here.
        return JSON.parseObject(json.toString(), SpecialRoomDTO.class);
    }
}
