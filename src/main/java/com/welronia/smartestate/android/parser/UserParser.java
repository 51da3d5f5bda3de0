/*
 * Binds a user response to UserResponesDTO with fastjson, mapping the whole object.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.UserResponesDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

public class UserParser extends AbstractParser<UserResponesDTO> {
    @Override
    public UserResponesDTO parse(JSONObject json) throws JSONParserException {
        // json goes through toString() before binding, so a null json fails here.
        return JSON.parseObject(json.toString(), UserResponesDTO.class);
    }
}
