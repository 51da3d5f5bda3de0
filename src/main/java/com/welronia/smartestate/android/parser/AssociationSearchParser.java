/*
 * Binds a keyword suggestion response to AssociationSearchBeanDTO with fastjson, mapping the whole
 * object.
 */
package com.welronia.smartestate.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.smartestate.android.data.dto.AssociationSearchBeanDTO;
import com.welronia.smartestate.android.exception.JSONParserException;

import org.json.JSONObject;

/**
 * 关键字搜索联想 parser
 */
public class AssociationSearchParser extends AbstractParser<AssociationSearchBeanDTO> {
    @Override
    public AssociationSearchBeanDTO parse(JSONObject json) throws JSONParserException {
        // The org.json object is written back to text because fastjson binds from a string, so
        // json must be non-null.
        return JSON.parseObject(json.toString(), AssociationSearchBeanDTO.class);
    }
}
