/*
 * Maps a complete response object onto ImageHeadDto with fastjson.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.ImageHeadDto;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class ImageHeadParser extends AbstractParser<ImageHeadDto> {
    @Override
    public ImageHeadDto parse(JSONObject json) throws JSONParserException {
        // Re-serialises json for fastjson, so json must be non-null.
        return JSON.parseObject(json.toString(), ImageHeadDto.class);
    }
}
