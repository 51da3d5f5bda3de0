/*
 * Binds the whole response object to QuestionNumberMessageDTO through fastjson, without unwrapping
 * any nested part.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.QuestionNumberMessageDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class QuestionNumberParser extends AbstractParser<QuestionNumberMessageDTO> {
    @Override
    public QuestionNumberMessageDTO parse(JSONObject json) throws JSONParserException {
        // json is converted to text for fastjson, so it must be non-null.
        return JSON.parseObject(json.toString(), QuestionNumberMessageDTO.class);
    }
}
