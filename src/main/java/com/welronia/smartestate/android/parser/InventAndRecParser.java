/*
 * Binds the consultant and residence response to InventRecBean3 with fastjson, mapping the whole
 * object.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.InventRecBean3;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 *  个人置业顾问及住宅  parser
 */
public class InventAndRecParser extends AbstractParser<InventRecBean3> {
    @Override
    public InventRecBean3 parse(JSONObject json) throws JSONParserException {
        // json goes through toString() before binding, so a null json fails here.
        return JSON.parseObject(json.toString(), InventRecBean3.class);
    }
}
