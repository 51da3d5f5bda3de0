/*
 * Binds the response for hiding and unhiding a listing to HouseHideBean2, mapping the whole
 * object.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.HouseHideBean2;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 *  房源隐藏及取消隐藏    parser
 */
public class HideHouseParser extends AbstractParser<HouseHideBean2> {
    @Override
    public HouseHideBean2 parse(JSONObject json) throws JSONParserException {
        // fastjson parses the string form of json, so json must be non-null.
        return JSON.parseObject(json.toString(), HouseHideBean2.class);
    }
}
