/*
 * Maps a complete search response onto SearchMessageDTO with fastjson.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.SearchMessageDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class SearchParser extends AbstractParser<SearchMessageDTO> {

    @Override
    public SearchMessageDTO parse(JSONObject json) throws JSONParserException {
        // fastjson reads text, so json is serialised first and must be non-null.
        return JSON.parseObject(json.toString(), SearchMessageDTO.class);
    }
}
