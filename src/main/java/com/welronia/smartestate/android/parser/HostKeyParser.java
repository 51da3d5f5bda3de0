/*
 * Binds an autocomplete response to HostKeyDTO with fastjson, mapping the whole object.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.HostKeyDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 自动补全  parser
 */
public class HostKeyParser extends AbstractParser<HostKeyDTO> {
    @Override
    public HostKeyDTO parse(JSONObject json) throws JSONParserException {
        // Converts json to text for fastjson, so a null json throws here.
        return JSON.parseObject(json.toString(), HostKeyDTO.class);
    }
}
