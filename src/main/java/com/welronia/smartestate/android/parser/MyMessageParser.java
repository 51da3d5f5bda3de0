/*
 * Binds the recommendation, favourites and enquiries response to MyMessBean3, mapping the whole
 * object.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.MyMessBean3;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 *  我的推荐、收藏、咨询   parser
 */
public class MyMessageParser  extends AbstractParser<MyMessBean3> {
    @Override
    public MyMessBean3 parse(JSONObject json) throws JSONParserException {
        // fastjson binds from the text form, so json must be non-null.
        return JSON.parseObject(json.toString(), MyMessBean3.class);
    }
}
