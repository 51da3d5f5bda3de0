/*
 * Binds the album and floor plan response to HousePhotoDetailBean3, keeping the top-level
 * structure intact.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.HousePhotoDetailBean3;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 *  楼盘相册及户型图数据 parser
 */
public class HousePhotoAndTypeParser extends AbstractParser<HousePhotoDetailBean3> {
    @Override
    public HousePhotoDetailBean3 parse(JSONObject json) throws JSONParserException {
        // fastjson binds from text, so json is serialised first and must be non-null.
        return JSON.parseObject(json.toString(),HousePhotoDetailBean3.class );
    }
}
